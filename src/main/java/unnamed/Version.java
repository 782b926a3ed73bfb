/*
 * Describes a release: a dotted version string, a critical flag and a download URL. Both update
 * checks compare it with the installed version part by part as numbers, and the flag decides which
 * of the two reports true.
 */
package unnamed;

public final class Version {
	public static final Version ZERO = new Version("0.0.0", false, null);

	/**
	 * version in the format "9.99.999, like: 42.21.128, 0.32.0"
	 */
	private final String version;
	private final boolean critical;
	private final String downloadUrl;

	public Version(String version, boolean critical, String downloadUrl) {
		this.version = version;
		this.critical = critical;
		this.downloadUrl = downloadUrl;
	}

	public final boolean isOptionalUpdate(String installedVersion) {
		// The non-short-circuit & runs compareVersions in either case. For example, 1.2.10 against
		// installed 1.2.9 compares 10 with 9 as ints and gives true when not critical.
		return (compareVersions(this.version, installedVersion) > 0) & !this.critical;
	}

	public final boolean isCriticalUpdate(String installedVersion) {
		return (compareVersions(this.version, installedVersion) > 0) & this.critical;
	}

	public final String getDownloadUrl() {
		return this.downloadUrl;
	}

	private static int compareVersions(String v1, String v2) {
		// Only the first three parts are compared, each parsed as an int. 2.0.0 against 1.99.999
		// returns 1 at the first part.
		String[] sa1 = TextUtils.split(v1, '.');
		String[] sa2 = TextUtils.split(v2, '.');

		int i1 = Integer.parseInt(sa1[0]);
		int i2 = Integer.parseInt(sa2[0]);

		if (i1 == i2) {// compare second
			i1 = Integer.parseInt(sa1[1]);
			i2 = Integer.parseInt(sa2[1]);
			if (i1 == i2) {// compare third
				i1 = Integer.parseInt(sa1[2]);
				i2 = Integer.parseInt(sa2[2]);
				if (i1 == i2) {
					return 0;
				} else if (i1 > i2) {
					return 1;
				} else {// i1 < i2
					return -1;
				}
			} else if (i1 > i2) {
				return 1;
			} else { // i1 < i2
				return -1;
			}
		} else if (i1 > i2) {
			return 1;
		} else { // i1 < i2
			return -1;
		}
	}
}
