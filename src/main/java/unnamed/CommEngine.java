/*
 * Issues the app's server requests as blocking methods that build a request, wait for the reply
 * and report the outcome through a ResponseListener. Most methods append a script name to the base
 * URL and send a form-encoded POST body; the market list and update check use GET instead. They
 * treat any status other than 200 as failure and hand the reply stream to the shared
 * ResponseParser, and several cache the parsed value in ApplicationCore before notifying. Results
 * usually reach the listener through Dispatcher-posted notifiers, though some methods call the
 * listener directly. Image uploads bypass HttpConnection and write a multipart HTTP request by
 * hand over a raw socket. Every call reuses the mUrlBuffer and mConnection fields, so requests on
 * one instance must not overlap.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.SocketConnection;

import org.xmlpull.v1.XmlPullParserException;

public final class CommEngine {

	/** HTTP connection */
	private HttpConnection mConnection;
	/** StringBuffer used by the class to speedy build requests */
	private StringBuffer mUrlBuffer;
	/** Base URL */
	private final String mBaseUrl;
	/** Host name */
	private final String mHost;

	/**
	 * Singleton fetched once in the constructor. It supplies the language, the user credentials,
	 * the device brand and the location, and its setters receive the parsed lists and ad results.
	 */
	private final ApplicationCore mAppCore;
	/**
	 * Taken from ApplicationCore once at construction, so a parser swapped into the core later is
	 * not seen here.
	 */
	private final ResponseParser mParser;

	/**
	 * Creates a new HTTP engine
	 * @param aHost host name used for the image upload socket
	 * @param aBaseUrl base URL of the server scripts
	 */
	public CommEngine(final String aHost, final String aBaseUrl) {
		this.mHost = aHost;
		this.mBaseUrl = aBaseUrl;
		this.mUrlBuffer = new StringBuffer();
		this.mAppCore = ApplicationCore.getInstance();
		// The parser reference is copied now rather than looked up per request, so ApplicationCore
		// must already hold its parser when the engine is created.
		this.mParser = this.mAppCore.getResponseParser();
		
		Log.log("CommEngine.CommEngine() DONE");
	}

	/**
	 * Categories
	 *
	 * @param listener
	 * @param force
	 */
	public final void requestCategoryList(final ResponseListener listener, final boolean force) {
		// setLength(0) clears whatever URL the previous request left behind before this script
		// name is appended.
		this.mUrlBuffer.setLength(0);
		this.mUrlBuffer.append(this.mBaseUrl);
		this.mUrlBuffer.append("requestCategoryList.php");

		InputStream inputStream = null;

		try {
			final StringBuffer data = new StringBuffer();
			// Body pairs are joined by hand. appendCommonParams writes no leading separator, so
			// each caller appends '&' first. For example, with language "en" and an empty brand
			// the body becomes "l=en&source=ibws&platform=java&model=other".
			data.append("l=").append(this.mAppCore.storage().getLanguage());
			this.appendCommonParams(data.append('&'));

			// The method and headers are set while the connection is still in its setup phase,
			// before the body stream is opened and before the response code is queried.
			mConnection = this.openConnection(this.mUrlBuffer);
			this.mConnection.setRequestMethod(HttpConnection.POST);
			this.mConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			this.mConnection.setRequestProperty("Content-Length", Integer.toString(data.length()));

			OutputStream outputStream = this.mConnection.openOutputStream();
			outputStream.write(data.toString().getBytes("UTF-8"));
			outputStream.close();

			// Any status other than 200 ends the call with an error notification. The early return
			// still passes through finally, which closes the connection.
			if (this.mConnection.getResponseCode() != HttpConnection.HTTP_OK) {
				this.notifyError("CommEngine.requestCategoryList() HTTP not OK", listener);
				return;
			}

			inputStream  = this.mConnection.openInputStream();
			// With force true the parser receives null in place of the list ApplicationCore
			// already holds; otherwise it receives that cached list. Whatever the parser returns
			// replaces the cached list before the listener is notified.
			final CategoryList list = this.mParser.parseCategoryList(
				force ? null : this.mAppCore.getCategoryList(), inputStream);
			mAppCore.setCategoryList(list);
			this.notifyListener(list, listener);

		} catch (IOException e) {
			this.notifyError(e.getMessage(), listener);
			// Stack traces are printed only when the log level is 1. The listener gets the
			// exception message either way, and that message may be null for exceptions created
			// without one.
			if (Log.getLevel() == 1) e.printStackTrace();
		} catch (XmlPullParserException e) {
			this.notifyError(e.getMessage(), listener);
			if (Log.getLevel() == 1) e.printStackTrace();
		} finally {
			// The stream and the connection are closed here on every exit path, including the
			// early HTTP-error return. Close failures are swallowed, so they cannot replace the
			// outcome that was already reported.
			if (inputStream != null) {
				try { inputStream.close(); } catch (IOException ignore) { }
			}
			if (this.mConnection != null) {
				try { this.mConnection.close(); } catch (IOException ignore) { }
			}
		}
	}

	/**
	 * Conditions
	 */
	public final void requestConditionList(final ResponseListener listener, final boolean force) {
		this.mUrlBuffer.setLength(0);
		this.mUrlBuffer.append(this.mBaseUrl);
		this.mUrlBuffer.append("requestConditionList.php");

		InputStream inputStream = null;

		try {
			final StringBuffer data = new StringBuffer();
			// Unlike the category, currency and location requests, no common parameters are
			// appended here, so the body is just the language pair.
			data.append("l=").append(this.mAppCore.storage().getLanguage());

			this.mConnection = this.openConnection(this.mUrlBuffer);
			this.mConnection.setRequestMethod(HttpConnection.POST);
			this.mConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			this.mConnection.setRequestProperty("Content-Length", Integer.toString(data.length()));

			OutputStream outputStream = mConnection.openOutputStream();
			outputStream.write(data.toString().getBytes("UTF-8"));
			outputStream.close();

			if (this.mConnection.getResponseCode() != HttpConnection.HTTP_OK) {
				this.notifyError("CommEngine.requestConditionList() HTTP not OK", listener);
				return;
			}
			inputStream  = this.mConnection.openInputStream();
			final ConditionList list = mParser.parseConditionList(
				force ? null : this.mAppCore.getConditionList(), inputStream);
			this.mAppCore.setConditionList(list);
			this.notifyListener(list, listener);

		} catch (IOException ex) {
			// This method also writes the exception text to Log before notifying, which the
			// sibling list requests do not do.
			Log.log(ex.toString());
			this.notifyError(ex.getMessage(), listener);
			if (Log.getLevel() == 1) ex.printStackTrace();
		} catch (XmlPullParserException e) {
			Log.log(e.toString());
			this.notifyError(e.getMessage(), listener);
			if (Log.getLevel() == 1) e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try { inputStream.close(); } catch (final IOException ignore) { }
			}
			if (this.mConnection != null) {
				try { this.mConnection.close(); } catch (final IOException ignore) { }
			}
		}
	}

	/**
	 * Currencies
	 */
	public final void requestCurrencyList(final ResponseListener listener, final boolean force) {
		this.mUrlBuffer.setLength(0);
		this.mUrlBuffer.append(this.mBaseUrl);
		this.mUrlBuffer.append("requestCurrencyList.php");

		InputStream inputStream = null;

		try {
			final StringBuffer data = new StringBuffer();
			data.append("l=").append(this.mAppCore.storage().getLanguage());
			this.appendCommonParams(data.append('&'));

			mConnection = this.openConnection(this.mUrlBuffer);
			this.mConnection.setRequestMethod(HttpConnection.POST);
			this.mConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			this.mConnection.setRequestProperty("Content-Length", Integer.toString(data.length()));

			OutputStream outputStream = this.mConnection.openOutputStream();
			outputStream.write(data.toString().getBytes("UTF-8"));
			outputStream.close();

			if (this.mConnection.getResponseCode() != HttpConnection.HTTP_OK) {
				this.notifyError("CommEngine.requestCurrencyList() HTTP not OK", listener);
				return;
			}
			inputStream  = this.mConnection.openInputStream();
			// Uses the same force and cache handling as the category list, applied to the currency
			// list held by ApplicationCore.
			final CurrencyList list = mParser.parseCurrencyList(
				force ? null : this.mAppCore.getCurrencyList(), inputStream);
			mAppCore.setCurrencyList(list);
			this.notifyListener(list, listener);

		} catch (IOException e) {
			this.notifyError(e.getMessage(), listener);
			if (Log.getLevel() == 1) e.printStackTrace();
		} catch (XmlPullParserException e) {
			this.notifyError(e.getMessage(), listener);
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try { inputStream.close(); } catch (IOException ignore) { }
			}
			if (this.mConnection != null) {
				try { this.mConnection.close(); } catch (IOException ignore) { }
			}
		}
	}

	/**
	 * Locations
	 */
	public final void requestLocationList(final ResponseListener listener, final boolean force) {
		this.mUrlBuffer.setLength(0);
		this.mUrlBuffer.append(this.mBaseUrl);
		this.mUrlBuffer.append("requestLocationList.php");

		InputStream inputStream = null;

		try {
			final StringBuffer data = new StringBuffer();
			data.append("l=").append(this.mAppCore.storage().getLanguage());
			this.appendCommonParams(data.append('&'));

			mConnection = this.openConnection(this.mUrlBuffer);
			this.mConnection.setRequestMethod(HttpConnection.POST);
			this.mConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			this.mConnection.setRequestProperty("Content-Length", Integer.toString(data.length()));

			OutputStream outputStream = this.mConnection.openOutputStream();
			outputStream.write(data.toString().getBytes("UTF-8"));
			outputStream.close();

			if (this.mConnection.getResponseCode() != HttpConnection.HTTP_OK) {
				this.notifyError("CommEngine.requestLocationList() HTTP not OK", listener);
				return;
			}
			inputStream  = this.mConnection.openInputStream();
			// Locations are parsed as a PlaceList and cached through setPlacesList. As in the
			// other list requests, force decides whether the cached list is handed to the parser.
			final PlaceList list = this.mParser.parsePlaceList(
				force ? null : this.mAppCore.getPlacesList(), inputStream);
			mAppCore.setPlacesList(list);
			this.notifyListener(list, listener);

		} catch (IOException e) {
			this.notifyError(e.getMessage(), listener);
			if (Log.getLevel() == 1) e.printStackTrace();
		} catch (XmlPullParserException e) {
			this.notifyError(e.getMessage(), listener);
			if (Log.getLevel() == 1) e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try { inputStream.close(); } catch (IOException ignore) { }
			}
			if (this.mConnection != null) {
				try { this.mConnection.close(); } catch (IOException ignore) { }
			}
		}
	}

	/**
	 * Search for advertisements.
	 *
	 * @param search
	 * @param listener
	 * @param addToRecent adds the search to the recent searches
	 */
	public final void requestSearchAds(
		final SavedSearch search,
		final ResponseListener listener,
		final boolean addToRecent)
	{
		this.mUrlBuffer.setLength(0);
		this.mUrlBuffer.append(this.mBaseUrl).append("searchForAds.php");

		InputStream inputStream = null;
		try {
			this.mConnection = this.openConnection(this.mUrlBuffer);
			this.mConnection.setRequestMethod(HttpConnection.POST);
			this.mConnection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");

			final StringBuffer data = new StringBuffer();

			// Kind 0 is a plain text query, kind 1 a location query that falls back to text, and
			// kind 2 a category query with optional text. Any other kind throws
			// IllegalArgumentException, which is not caught here. It reaches the caller only after
			// finally has closed the connection and, with addToRecent, recorded the search.
			switch (search.getKind()) {
				case 0:
					data.append("q=");
					TextUtils.urlEncode(search.getName(), data);
					break;
				case 1:
					// The location is used only if it is non-null, is not the shared
					// GeoPoint.UNKNOWN instance and does not report isUnknown(). For example,
					// latitude 52.5, longitude 13.4, radius 10 and name "bike" give the pairs lat,
					// lon, distance and q, each value passed through urlEncode.
					if ((search.getLocation()!=null)&&
						(search.getLocation() != GeoPoint.UNKNOWN)&&
						(!search.getLocation().isUnknown())) {
						data.append("lat=");
						TextUtils.urlEncode(Double.toString(search.getLocation().getLatitude()), data);
						data.append("&lon=");
						TextUtils.urlEncode(Double.toString(search.getLocation().getLongitude()), data);
						data.append("&distance=");
						TextUtils.urlEncode(Integer.toString(search.getRadius()), data);
						
						if((search.getName()!=null)&&
							(search.getName().length()>0)) {
							data.append("&q=");
							TextUtils.urlEncode(search.getName(), data);	
						}
					} 
					else {
						if((search.getName()!=null)&&
							(search.getName().length()>0)) {
							data.append("q=");
							TextUtils.urlEncode(search.getName(), data);	
						}
					}
					break;
				case 2:
					// The category id is appended as is, while the optional name is URL encoded as
					// in the other kinds.
					data.append("cat=").append(search.getCategoryId());
					if((search.getName()!=null)&&
						(search.getName().length()>0)) {
						data.append("&q=");
						TextUtils.urlEncode(search.getName(), data);	
					}
					break;
				default:
					throw new IllegalArgumentException("Not a supported search query type!");
			}

			// Paging is fixed to results 1 through 20, and parseAds below receives the same count
			// of 20.
			data.append("&sort_by=").append(search.getSortBy());
			data.append("&sort_order=").append(search.getSortOrder());
			data.append("&from=").append(1);
			data.append("&to=").append(20);
			data.append("&l=").append(this.mAppCore.storage().getLanguage());
			this.appendCommonParams(data.append('&'));
			this.mConnection.setRequestProperty("Content-Length", Integer.toString(data.length()));
			OutputStream os = this.mConnection.openOutputStream();
			os.write(data.toString().getBytes("UTF-8"));
			os.close();

			if (this.mConnection.getResponseCode() != HttpConnection.HTTP_OK) {
				this.notifyError("CommEngine.requestSearchAds() HTTP not OK", listener);
				return;
			}
			inputStream = this.mConnection.openInputStream();
			// The results replace ApplicationCore's current ad search result before the listener
			// sees them.
			final Ad[] ads = mParser.parseAds(inputStream, 20);
			this.mAppCore.setAdSearchResult(ads);
			this.notifyListener(ads, listener);

		} catch (IOException e) {
			this.notifyError(e.getMessage(), listener);
			if (Log.getLevel() == 1) e.printStackTrace();
		} catch (XmlPullParserException e) {
			this.notifyError(e.getMessage(), listener);
			if (Log.getLevel() == 1) e.printStackTrace();
		} finally {
			// This runs in finally, so with addToRecent the search is recorded even when the
			// request threw, failed or returned early on a non-200 status.
			if(addToRecent) {
				this.mAppCore.getRecentSearch().addSearch(search);	
			}
			if (inputStream != null) {
				try { inputStream.close(); } catch (IOException ignore) { }
			}
			if (this.mConnection != null) {
				try { this.mConnection.close(); } catch (IOException ignore) { }
			}
		}
	}
	
	

	/**
	 * Logs into the server with provided credentials.
	 *
	 * @param criteria
	 * @param listener
	 */
	public final void requestLogIn(final SearchCriteria criteria, final ResponseListener listener) {
		this.mUrlBuffer.setLength(0);
		this.mUrlBuffer.append(this.mBaseUrl).append("login.php");

		InputStream inputStream = null;

		try {
			this.mConnection = this.openConnection(this.mUrlBuffer);
			this.mConnection.setRequestMethod(HttpConnection.POST);

			final StringBuffer data = new StringBuffer();
			data.append("email=");
			TextUtils.urlEncode(criteria.getEmail(), data);
			data.append("&pass=");
			TextUtils.urlEncode(criteria.getPassword(), data);
			this.appendCommonParams(data.append('&'));
			this.mConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			this.mConnection.setRequestProperty("Content-Length", Integer.toString(data.length()));

			final OutputStream outputStream = this.mConnection.openOutputStream();
			outputStream.write(data.toString().getBytes("UTF-8"));
			outputStream.close();

			if (this.mConnection.getResponseCode() != HttpConnection.HTTP_OK) {
				this.notifyError("CommEngine.requestLogIn() HTTP not OK", listener);
				return;
			}
			inputStream = this.mConnection.openInputStream();
			// parseUser reads the reply together with the supplied criteria and returns whether
			// the login is confirmed. On false the user id is set to "-1" before the error is
			// posted, so the criteria object carries that marker instead of a user id.
			if (this.mParser.parseUser(criteria, inputStream)) {
				this.notifyListener(criteria, listener);
			} else {
				criteria.setUserId("-1");
				this.notifyError("Supplied user email doesn't match, this can't be right!", listener);
			}

		} catch (IOException e) {
			this.notifyError(e.getMessage(), listener);
			if (Log.getLevel() == 1) e.printStackTrace();
		} catch (XmlPullParserException e) {
			this.notifyError(e.getMessage(), listener);
			if (Log.getLevel() == 1) e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try { inputStream.close(); } catch (IOException ignore) { }
			}
			if (this.mConnection != null) {
				try { this.mConnection.close(); } catch (IOException ignore) { }
			}
		}
	}

	/**
	 * Registers a new user on the server.
	 *
	 * @param criteria
	 * @param listener
	 */
	public final void requestRegisterUser(final SearchCriteria criteria, final ResponseListener listener) {
		this.mUrlBuffer.setLength(0);
		this.mUrlBuffer.append(this.mBaseUrl).append("registerUser.php");

		InputStream inputStream = null;

		try {
			this.mConnection = this.openConnection(this.mUrlBuffer);
			this.mConnection.setRequestMethod(HttpConnection.POST);

			final StringBuffer data = new StringBuffer();
			data.append("email=");
			TextUtils.urlEncode(criteria.getEmail(), data);
			data.append("&pass=");
			TextUtils.urlEncode(criteria.getPassword(), data);
			data.append("&first_name=");
			TextUtils.urlEncode(criteria.getFirstName(), data);
			data.append("&last_name=");
			TextUtils.urlEncode(criteria.getLastName(), data);
			data.append("&phone_number=");
			TextUtils.urlEncode(criteria.getPhoneNumber(), data);
			data.append("&l=").append(this.mAppCore.storage().getLanguage());
			this.appendCommonParams(data.append('&'));

			this.mConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			this.mConnection.setRequestProperty("Content-Length", Integer.toString(data.length()));

			final OutputStream outputStream = this.mConnection.openOutputStream();
			outputStream.write(data.toString().getBytes("UTF-8"));
			outputStream.close();

			if (this.mConnection.getResponseCode() != HttpConnection.HTTP_OK) {
				this.notifyError("CommEngine.requestLogIn() HTTP not OK", listener);
				return;
			}
			inputStream = this.mConnection.openInputStream();
			// parseUserId decides the outcome. On failure the user id is forced to "-1", as in
			// requestLogIn.
			if (this.mParser.parseUserId(criteria, inputStream)) {
				this.notifyListener(criteria, listener);
			} else {
				criteria.setUserId("-1");
				this.notifyError("error during user registration", listener);
			}

		} catch (IOException e) {
			this.notifyError(e.getMessage(), listener);
			if (Log.getLevel() == 1) e.printStackTrace();
		} catch (XmlPullParserException e) {
			this.notifyError(e.getMessage(), listener);
			if (Log.getLevel() == 1) e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try { inputStream.close(); } catch (IOException ignore) { }
			}
			if (this.mConnection != null) {
				try { this.mConnection.close(); } catch (IOException ignore) { }
			}
		}
	}

	/** Places a new ad and uploads its pictures; responds the ad. */
	public final void requestPlaceAd(final Ad ad, final ResponseListener listener) {
		// Without stored user data no connection is opened, and the listener only receives the
		// "Not logged in yet!" error.
		if (this.mAppCore.hasUserData()) {
			this.mUrlBuffer.setLength(0);
			this.mUrlBuffer.append(this.mBaseUrl).append("placeAd.php");

			InputStream inputStream = null;

			try {
				this.mConnection = this.openConnection(this.mUrlBuffer);
				this.mConnection.setRequestMethod(HttpConnection.POST);

				final StringBuffer data = new StringBuffer();
				data.append("category=").append(ad.getCategoryId());
				data.append("&title=");
				TextUtils.urlEncode(ad.getTitle(), data);
				data.append("&text=");
				TextUtils.urlEncode(ad.getText(), data);
				data.append("&location=").append(ad.getLocationId());
				data.append("&price=").append(ad.getPrice());
				data.append("&qty=").append(ad.getQuantity());
				data.append("&currency=").append(ad.getCurrencyId());
				data.append("&cond=").append(ad.getConditionId());
				// The user id comes from the logged-in user held by ApplicationCore, not from the
				// ad.
				data.append("&user=").append(this.mAppCore.getUserData().getUserId());
				// Coordinates are sent only when the location service reports itself available;
				// otherwise both pairs are left out entirely.
				if (this.mAppCore.getLocationService().isAvailable()) {
					data.append("&latitude=").append(this.mAppCore.getCurrentLocation().getLatitude());
					data.append("&longitude=").append(this.mAppCore.getCurrentLocation().getLongitude());
				}
				// The negotiable flag is sent only when true, so a false value is expressed by the
				// pair being absent.
				if (ad.isNegotiable()) data.append("&price_negotiable=1");
				data.append("&client_id=").append("ibws");
				data.append("&l=").append(this.mAppCore.storage().getLanguage());
				this.appendCommonParams(data.append('&'));

				this.mConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				this.mConnection.setRequestProperty("Content-Length", Integer.toString(data.length()));

				final OutputStream outputStream = this.mConnection.openOutputStream();
				outputStream.write(data.toString().getBytes("UTF-8"));
				outputStream.close();

				if (this.mConnection.getResponseCode() != HttpConnection.HTTP_OK) {
					this.notifyError("CommEngine.requestPlaceAd() HTTP not OK", listener);
					return;
				}
				inputStream = this.mConnection.openInputStream();

				// A false result from parseAdId ends the call with an error before any picture is
				// uploaded. The uploads below read the id through ad.getId() after this call.
				if (!this.mParser.parseAdId(ad, inputStream)) {
					this.notifyError("error placing ad", listener);
					return;
				}

				// When the ad has pictures, the HTTP stream and connection are closed first; the
				// finally block closes them again and ignores any error. Each non-null picture is
				// then sent over its own socket by uploadImage.
				if (ad.getPictures() != null) {
					/*** upload images ***/

					inputStream.close();
					this.mConnection.close();

					// A SecurityException, such as the platform refusing the socket connection, is
					// only logged, and the ad is still reported as placed. An IOException from an
					// upload instead reaches the outer catch, so the listener gets an error even
					// though the ad was already created on the server.
					try {
						for (int i = 0; i < ad.getPictures().length; i++) {
							if (ad.getPictures()[i] != null) {
								this.uploadImage(ad.getId(),
									this.mAppCore.getUserData().getEmail(),
									this.mAppCore.getUserData().getPassword(),
									ad.getPictures()[i]);
							}
						}
					} catch (SecurityException ex) {
						Log.log(ex.toString());
					}

					// The logged code is the fixed value 100, which is also what uploadImage
					// returns after it finishes writing a request.
					Log.log("CommEngine.requestPlaceAd() place img code: " + 100);
					Log.log("CommEngine.requestPlaceAd() SUCCESS IMG");
					this.notifyListener(ad, listener);
				} else {
					this.notifyListener(ad, listener);
				}

			} catch (IOException e) {
				this.notifyError(e.getMessage(), listener);
				if (Log.getLevel() == 1) e.printStackTrace();
			} catch (XmlPullParserException e) {
				this.notifyError(e.getMessage(), listener);
				if (Log.getLevel() == 1) e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try { inputStream.close(); } catch (IOException ignore) { }
				}
				if (this.mConnection != null) {
					try { this.mConnection.close(); } catch (IOException ignore) { }
				}
			}
		} else {
			this.notifyError("Not logged in yet!", listener);
		}
	}

	/** Uploads the given images for an ad; stops at the first failure. */
	public final void placeImages(final String aAdId,
								  final byte[][] aImageBuffers,
								  final ResponseListener aListener) {
		try {
			// result starts at HTTP_BAD_REQUEST (400), and uploadImage returns 100 after each
			// completed write. For example, buffers {null, img} skip the first entry, the second
			// upload sets result to 100, and the listener gets success. Buffers {null, null} or an
			// empty array leave result at 400 and produce "place image failed: 400".
			int result = HttpConnection.HTTP_BAD_REQUEST;
			for (int i = 0; i < aImageBuffers.length; i++) {
				if (aImageBuffers[i] != null) {
					result = this.uploadImage(aAdId,
						this.mAppCore.getUserData().getEmail(),
						this.mAppCore.getUserData().getPassword(),
						aImageBuffers[i]);
				}
				// The break fires only for a non-null buffer whose upload left result at
				// HTTP_BAD_REQUEST; null entries are skipped without ending the loop.
				if (aImageBuffers[i] != null && result == HttpConnection.HTTP_BAD_REQUEST) break;
			}

			if (result != HttpConnection.HTTP_BAD_REQUEST) {
				this.notifyListener(null, aListener);
			} else {
				this.notifyError(
					new StringBuffer().append("place image failed: ").append(result).toString(),
					aListener);
			}
		} catch (IOException ex) {
			// An IOException from any upload stops the remaining images and is reported with its
			// toString text. Images uploaded before it are not undone.
			this.notifyError(ex.toString(), aListener);
		}
	}

	/** Uploads a single image to the server, owned by user. */
	private int uploadImage(final String aAdId,
							final String aEmail,
							final String aPassword,
							final byte[] aImgData) throws IOException {
		final int serverPort = 80;

		mUrlBuffer.setLength(0);
		this.mUrlBuffer.append("socket://").append(this.mHost).append(':').append(serverPort);

		final SocketConnection socketConnection = (SocketConnection) Connector.open(this.mUrlBuffer.toString());
		// Keep-alive is switched on and linger is set to 20 seconds, so closing the socket right
		// after writing can still wait for unsent data.
		socketConnection.setSocketOption(SocketConnection.KEEPALIVE, 1);
		socketConnection.setSocketOption(SocketConnection.LINGER, 20);

		final OutputStream outputStream = socketConnection.openOutputStream();
		// Header lines go through this UTF-8 writer, while the body is written later as raw bytes
		// straight to the underlying stream.
		OutputStreamWriter ow = new OutputStreamWriter(outputStream, "UTF-8");
		// the HTTP request is written by hand over a plain socket; the multipart
		// body is built in memory first so its length is known for the header
		ow.write("POST /mobile/placeImage.php HTTP/1.1\r\n");
		ow.write("Host: ");
		ow.write(this.mHost);
		ow.write("\r\n");
		// The boundary "*****" declared here must match the "--*****" delimiters written into the
		// body below.
		ow.write("Content-Type: multipart/form-data; boundary=*****\r\n");
		ow.write("Connection: Keep-Alive\r\n");

		// The body is assembled in memory so that its total byte size is known before the
		// Content-Length header is written. As a result the whole image is held twice, once in
		// aImgData and once in this buffer.
		ByteArrayOutputStream postByteStream = new ByteArrayOutputStream();
		postByteStream.write("--*****\r\n".getBytes("UTF-8"));
		postByteStream.write("Content-Disposition: form-data; ".getBytes("UTF-8"));
		postByteStream.write("name=\"image\"; ".getBytes("UTF-8"));
		postByteStream.write("filename=\"ibws_image\"\r\n".getBytes("UTF-8"));
		postByteStream.write("Content-Transfer-Encoding: binary\r\n".getBytes("UTF-8"));
		postByteStream.write("Content-Type: image/jpeg\r\n".getBytes("UTF-8"));
		postByteStream.write("Content-Length: ".getBytes("UTF-8"));

		// Each part carries its own Content-Length. For the image it is the raw array length, so a
		// 2048-byte JPEG gives "Content-Length: 2048".
		byte[] data = Integer.toString(aImgData.length).getBytes("UTF-8");
		postByteStream.write(data);
		postByteStream.write("\r\n\r\n".getBytes("UTF-8"));
		postByteStream.write(aImgData);
		postByteStream.write("\r\n".getBytes("UTF-8"));

		postByteStream.write("--*****\r\n".getBytes("UTF-8"));
		postByteStream.write("Content-Disposition: form-data; ".getBytes("UTF-8"));
		postByteStream.write("name=\"ad\"\r\n".getBytes("UTF-8"));
		postByteStream.write("Content-Length: ".getBytes("UTF-8"));

		// Field lengths use the UTF-8 byte count, not the character count. An id such as "123"
		// gives 3, while any non-ASCII character in the email or password counts all of its bytes.
		data = Integer.toString(aAdId.getBytes("UTF-8").length).getBytes("UTF-8");
		postByteStream.write(data);
		postByteStream.write("\r\n\r\n".getBytes("UTF-8"));
		postByteStream.write(aAdId.getBytes("UTF-8"));
		postByteStream.write("\r\n\r\n".getBytes("UTF-8"));

		postByteStream.write("--*****\r\n".getBytes("UTF-8"));
		postByteStream.write("Content-Disposition: form-data; ".getBytes("UTF-8"));
		postByteStream.write("name=\"email\"\r\n".getBytes("UTF-8"));
		postByteStream.write("Content-Length: ".getBytes("UTF-8"));

		data = Integer.toString(aEmail.getBytes("UTF-8").length).getBytes("UTF-8");
		postByteStream.write(data);
		postByteStream.write("\r\n\r\n".getBytes("UTF-8"));
		postByteStream.write(aEmail.getBytes("UTF-8"));
		postByteStream.write("\r\n\r\n".getBytes("UTF-8"));

		postByteStream.write("--*****\r\n".getBytes("UTF-8"));
		postByteStream.write("Content-Disposition: form-data; ".getBytes("UTF-8"));
		postByteStream.write("name=\"pass\"\r\n".getBytes("UTF-8"));
		postByteStream.write("Content-Length: ".getBytes("UTF-8"));

		data = Integer.toString(aPassword.getBytes("UTF-8").length).getBytes("UTF-8");
		postByteStream.write(data);
		postByteStream.write("\r\n\r\n".getBytes("UTF-8"));
		postByteStream.write(aPassword.getBytes("UTF-8"));
		postByteStream.write("\r\n\r\n".getBytes("UTF-8"));

		// The closing delimiter "--*****--" ends the multipart body; the CRLF before it follows
		// the blank line written after the last part.
		postByteStream.write("\r\n--*****--\r\n".getBytes("UTF-8"));

		// The request-level Content-Length is the size of the whole buffered body, delimiters
		// included. The blank line after it ends the header block.
		ow.write(new StringBuffer()
			.append("Content-Length: ")
			.append(Integer.toString(postByteStream.size()))
			.append("\r\n\r\n")
			.toString()
		);
		// The writer must be flushed before raw bytes go to the same stream; otherwise header text
		// still buffered in the writer could reach the socket after the body.
		ow.flush();

		outputStream.write(postByteStream.toByteArray());

		outputStream.flush();
		// The server's reply is never read. The stream and socket are closed right after the body
		// is sent and 100 is returned, so a completed write is the only success signal.
		outputStream.close();
		socketConnection.close();

		return 100;
	}

	/**
	 * Requests the last modified list; the listener gets the parsed value.
	 */
	public final void requestLastModifiedList(final ResponseListener listener) {
		this.mUrlBuffer.setLength(0);
		this.mUrlBuffer.append(this.mBaseUrl).append("requestLastModifiedList.php");

		InputStream inputStream = null;

		try {
			final StringBuffer data = new StringBuffer();
			// previous_date is taken from the device clock at the moment of the call and formatted
			// by TextUtils before being URL encoded.
			final String previousDate = TextUtils.formatDateTime(System.currentTimeMillis());
			data.append("l=").append(this.mAppCore.storage().getLanguage());
			data.append("&client=").append("java");
			data.append("&previous_date=");

			TextUtils.urlEncode(previousDate, data);
			this.appendCommonParams(data.append('&'));

			mConnection = openConnection(this.mUrlBuffer);
			this.mConnection.setRequestMethod(HttpConnection.POST);
			this.mConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			this.mConnection.setRequestProperty("Content-Length", Integer.toString(data.length()));

			OutputStream outputStream = this.mConnection.openOutputStream();
			outputStream.write(data.toString().getBytes("UTF-8"));
			outputStream.close();

			if (this.mConnection.getResponseCode() != HttpConnection.HTTP_OK) {
				// Both the result and every error here go straight to the listener on the calling
				// thread instead of through Dispatcher.
				listener.onFailure("CommEngine.requestLastModifiedList() HTTP not OK");
				return;
			}
			inputStream  = this.mConnection.openInputStream();
			// The parsed int is boxed into an Integer so it fits the listener's Object result
			// slot.
			listener.onSuccess(null, new Integer(this.mParser.parseLastModifiedList(inputStream)));

		} catch (IOException e) {
			listener.onFailure(e.getMessage());
			if (Log.getLevel() == 1) e.printStackTrace();
		} catch (XmlPullParserException e) {
			listener.onFailure(e.getMessage());
			if (Log.getLevel() == 1) e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try { inputStream.close(); } catch (IOException ignore) { }
			}
			if (this.mConnection != null) {
				try { this.mConnection.close(); } catch (IOException ignore) { }
			}
		}
	}

	/**
	 * Downloads a single file.
	 *
	 * @param url
	 * @param listener
	 */
	public final void downloadBytes(final String url, final ResponseListener listener) {
		DataInputStream input = null;
		byte[] data = null;

		try {
			// The URL is used exactly as given, opened read-only and fetched with GET. No common
			// parameters or language are added.
			this.mConnection = (HttpConnection) Connector.open(url, Connector.READ);
			this.mConnection.setRequestMethod(HttpConnection.GET);
			// A non-200 reply reports the server's response message, which may be null.
			if (this.mConnection.getResponseCode() != HttpConnection.HTTP_OK) {
				listener.onFailure(this.mConnection.getResponseMessage());
				return;
			}
			input = this.mConnection.openDataInputStream();
			// getLength() is negative when the server sends no length, and the body is then read
			// byte by byte until read() returns -1. With a known length an exact array is
			// allocated and readFully fills it, throwing EOFException (caught as an IOException)
			// if the stream ends early.
			if (this.mConnection.getLength() < 0) {
				final ByteArrayOutputStream baos = new ByteArrayOutputStream();
				for (int i = 0;; i++) {
					if ((i = input.read()) < 0) break;
					baos.write(i);
				}
				data = baos.toByteArray();
				this.notifyListener(data, listener);
			} else {
				data = new byte[(int) this.mConnection.getLength()];
				input.readFully(data);
				// With a known length the listener is called directly on the calling thread,
				// whereas the unknown-length branch above posts through Dispatcher.
				listener.onSuccess(null, data);
			}
		} catch (IOException e) {
			listener.onFailure(e.toString());
			if (Log.getLevel() == 1) e.printStackTrace();
		} finally {
			if (input != null) {
				try { input.close(); } catch (IOException e) { }
			}
			if (this.mConnection != null) {
				try { this.mConnection.close(); } catch (IOException e) { }
			}
		}
	}

	/**
	 * Downloads a single file.
	 *
	 * @param url
	 * @param listener
	 */
	public final void downloadFile(final String url, final ResponseListener listener) {
		DataInputStream input = null;
		byte[] data = null;
		try {
			// This performs the same download as downloadBytes, but every outcome, including a
			// non-200 reply and both length cases, goes through notifyListener or notifyError.
			this.mConnection = (HttpConnection) Connector.open(url, Connector.READ);
			this.mConnection.setRequestMethod(HttpConnection.GET);
			if (this.mConnection.getResponseCode() != HttpConnection.HTTP_OK) {
				this.notifyError(this.mConnection.getResponseMessage(), listener);
				return;
			}
			input = this.mConnection.openDataInputStream();
			if (this.mConnection.getLength() < 0) {
				final ByteArrayOutputStream baos = new ByteArrayOutputStream();
				for (int i = 0;; i++) {
					if ((i = input.read()) < 0) break;
					baos.write(i);
				}
				data = baos.toByteArray();
				this.notifyListener(data, listener);
			} else {
				data = new byte[(int) this.mConnection.getLength()];
				input.readFully(data);
				this.notifyListener(data, listener);
			}
		} catch (IOException e) {
			this.notifyError(e.toString(), listener);
			if (Log.getLevel() == 1) e.printStackTrace();
		} finally {
			if (input != null) {
				try { input.close(); } catch (IOException e) { }
			}
			if (this.mConnection != null) {
				try { this.mConnection.close(); } catch (IOException e) { }
			}
		}
	}

	/**
	 * Gets picture names related to addvertisment.
	 *
	 * @param ad
	 * @param listener
	 */
	public final void requestAdPicturesList(final Ad ad, final ResponseListener listener) {
		this.mUrlBuffer.setLength(0);
		this.mUrlBuffer.append(this.mBaseUrl).append("requestAdPicturesList.php");

		InputStream inputStream = null;

		try {
			this.mConnection = this.openConnection(this.mUrlBuffer);

			this.mConnection.setRequestMethod(HttpConnection.POST);

			final StringBuffer args = new StringBuffer();
			args.append("ad=").append(ad.getId());
			this.appendCommonParams(args.append('&'));

			this.mConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			this.mConnection.setRequestProperty(
				"Content-Length", Integer.toString(args.length()));

			final OutputStream os = this.mConnection.openOutputStream();
			os.write(args.toString().getBytes("UTF-8"));
			os.close();

			if (this.mConnection.getResponseCode() != HttpConnection.HTTP_OK) {
				this.notifyError(
					new StringBuffer().append(
						"CommEngine.requestAdPicturesList() ").
						append(this.mConnection.getResponseMessage()).toString(), listener);
				return;
			}

			inputStream = this.mConnection.openInputStream();

			// The parsed picture names are stored on the ad through setDetails, and the same ad
			// object is then handed to the listener.
			ad.setDetails(this.mParser.parsePictureNames(inputStream));

			this.notifyListener(ad, listener);

		} catch (IOException e) {
			// Exceptions here go to the listener directly on the calling thread, whereas the
			// non-200 case above posts through Dispatcher.
			listener.onFailure(e.getMessage());
			if (Log.getLevel() == 1) e.printStackTrace();
		} catch (XmlPullParserException e) {
			listener.onFailure(e.getMessage());
			if (Log.getLevel() == 1) e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try { inputStream.close(); } catch (IOException ignore) { }
			}
			if (this.mConnection != null) {
				try { this.mConnection.close(); } catch (IOException ignore) { }
			}
		}
	}

	/**
	 * Saved search names.
	 *
	 * @param force
	 * @param listener
	 */
	public final void requestSearchList(final boolean force, final ResponseListener listener) {
		this.mUrlBuffer.setLength(0);
		this.mUrlBuffer.append(this.mBaseUrl).append("requestSearchList.php");

		InputStream inputStream = null;

		try {
			final StringBuffer args = new StringBuffer();
			args.append("l=").append(this.mAppCore.storage().getLanguage());
			this.appendCommonParams(args.append('&'));

			this.mConnection = this.openConnection(this.mUrlBuffer);
			this.mConnection.setRequestMethod(HttpConnection.POST);
			this.mConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			this.mConnection.setRequestProperty("Content-Length", Integer.toString(args.length()));
			final OutputStream outputStream = this.mConnection.openOutputStream();
			outputStream.write(args.toString().getBytes("UTF-8"));
			outputStream.close();

			if (this.mConnection.getResponseCode() != HttpConnection.HTTP_OK) {
				this.notifyError(this.mConnection.getResponseMessage(), listener);
				return;
			}
			inputStream  = this.mConnection.openInputStream();
			// The parsed saved searches are passed on to the listener without being stored in
			// ApplicationCore.
			this.notifyListener(this.mParser.parseSearches(inputStream), listener);

		} catch (IOException e) {
			this.notifyError(e.getMessage(), listener);
			if (Log.getLevel() == 1) e.printStackTrace();
		} catch (XmlPullParserException e) {
			this.notifyError(e.getMessage(), listener);
			if (Log.getLevel() == 1) e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try { inputStream.close(); } catch (IOException ignore) { }
			}
			if (this.mConnection != null) {
				try { this.mConnection.close(); } catch (IOException ignore) { }
			}
		}
	}

	/**
	 * Sends the sender's name, email, phone number and message text for the given ad id. The
	 * listener receives null on success.
	 */
	public final void requestContact(final String aAdId,
									 final String aSenderName,
									 final String aSenderPhone,
									 final String aSenderEmail,
									 final String aMessageText,
									 final ResponseListener aListener) {
		this.mUrlBuffer.setLength(0);
		this.mUrlBuffer.append(this.mBaseUrl).append("requestContact.php");

		InputStream inputStream = null;

		try {
			this.mConnection = this.openConnection(this.mUrlBuffer);
			this.mConnection.setRequestMethod(HttpConnection.POST);

			final StringBuffer data = new StringBuffer();
			// The ad id is appended as is, while the four free-text fields are URL encoded. The
			// phone pair follows the email pair, which differs from the parameter order.
			data.append("ad=").append(aAdId);
			data.append("&name=");
			TextUtils.urlEncode(aSenderName, data);
			data.append("&email=");
			TextUtils.urlEncode(aSenderEmail, data);
			data.append("&phone_number=");
			TextUtils.urlEncode(aSenderPhone, data);
			data.append("&message=");
			TextUtils.urlEncode(aMessageText, data);
			this.appendCommonParams(data.append('&'));

			this.mConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			this.mConnection.setRequestProperty("Content-Length", Integer.toString(data.length()));

			final OutputStream outputStream = this.mConnection.openOutputStream();
			outputStream.write(data.toString().getBytes("UTF-8"));
			outputStream.close();

			if (this.mConnection.getResponseCode() != HttpConnection.HTTP_OK) {
				this.notifyError("CommEngine.requestContact HTTP not OK", aListener);
				return;
			}
			inputStream = this.mConnection.openInputStream();

			// Even after a 200 status, parseSuccess decides the outcome; a false result sends an
			// error to the listener.
			if (!this.mParser.parseSuccess(inputStream)) {
				this.notifyError("error placing ad", aListener);
				return;
			}

			this.notifyListener(null, aListener);

		} catch (IOException e) {
			this.notifyError(e.getMessage(), aListener);
			if (Log.getLevel() == 1) e.printStackTrace();
		} catch (XmlPullParserException e) {
			this.notifyError(e.getMessage(), aListener);
			if (Log.getLevel() == 1) e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try { inputStream.close(); } catch (IOException ignore) { }
			}
			if (this.mConnection != null) {
				try { this.mConnection.close(); } catch (IOException ignore) { }
			}
		}
	}

	/**
	 * Retrieves the server's picture list.
	 *
	 * @param listener
	 */
	public final void requestPictureList(final ResponseListener listener) {
		this.mUrlBuffer.setLength(0);
		this.mUrlBuffer.append(this.mBaseUrl).append("requestPicturesList.php");

		InputStream inputStream = null;

		try {
			this.mConnection = this.openConnection(this.mUrlBuffer);
			this.mConnection.setRequestMethod(HttpConnection.POST);

			final StringBuffer args = new StringBuffer();
			// The client is identified as java and no language pair is sent, only the common
			// parameters.
			args.append("client=").append("java");
			this.appendCommonParams(args.append('&'));

			this.mConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			this.mConnection.setRequestProperty("Content-Length", Integer.toString(args.length()));

			final OutputStream outputStream = this.mConnection.openOutputStream();
			outputStream.write(args.toString().getBytes("UTF-8"));
			outputStream.close();

			if (this.mConnection.getResponseCode() != HttpConnection.HTTP_OK) {
				listener.onFailure(
					new StringBuffer().append("CommEngine.requestPictureList() ")
						.append(this.mConnection.getResponseMessage())
						.toString());
				return;
			}

			inputStream = this.mConnection.openInputStream();
			// The parsed result goes straight to onSuccess on the calling thread, and so does
			// every failure in this method.
			listener.onSuccess(null, this.mParser.parsePictures(inputStream));

		} catch (IOException e) {
			listener.onFailure(e.getMessage());
			if (Log.getLevel() == 1) e.printStackTrace();
		} catch (XmlPullParserException e) {
			listener.onFailure(e.getMessage());
			if (Log.getLevel() == 1) e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try { inputStream.close(); } catch (IOException ignore) { }
			}
			if (this.mConnection != null) {
				try { this.mConnection.close(); } catch (IOException ignore) { }
			}
		}
	}

	/**
	 * Gets ads placed by user.
	 *
	 * @param listener
	 */
	public final void requestMyAds(final ResponseListener listener) {
		this.mUrlBuffer.setLength(0);
		this.mUrlBuffer.append(this.mBaseUrl).append("requestMyAds.php");

		InputStream inputStream = null;

		try {
			this.mConnection = this.openConnection(this.mUrlBuffer);
			this.mConnection.setRequestMethod(HttpConnection.POST);
			this.mConnection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");

			final StringBuffer data = new StringBuffer();
			data.append("email=");
			// The credentials are read from ApplicationCore's current user data on each call.
			TextUtils.urlEncode(this.mAppCore.getUserData().getEmail(), data);
			data.append("&pass=").append(this.mAppCore.getUserData().getPassword());
			data.append("&from=").append(1);
			data.append("&to=").append(20);
			data.append("&l=").append(this.mAppCore.storage().getLanguage());
			this.appendCommonParams(data.append('&'));

			this.mConnection.setRequestProperty("Content-Length", Integer.toString(data.length()));
			OutputStream outputStream = this.mConnection.openOutputStream();
			outputStream.write(data.toString().getBytes("UTF-8"));
			outputStream.close();

			if (this.mConnection.getResponseCode() != HttpConnection.HTTP_OK) {
				this.notifyError("CommEngine.requestMyAds() HTTP not OK", listener);
				return;
			}
			inputStream  = this.mConnection.openInputStream();
			final Ad[] ads = this.mParser.parseAds(inputStream, 20);
			// The user's own ads replace the shared ad search result, which is the same slot that
			// requestSearchAds fills.
			this.mAppCore.setAdSearchResult(ads);
			this.notifyListener(ads, listener);

		} catch (IOException e) {
			this.notifyError(e.getMessage(), listener);
			if (Log.getLevel() == 1) e.printStackTrace();
		} catch (XmlPullParserException e) {
			this.notifyError(e.getMessage(), listener);
			if (Log.getLevel() == 1) e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try { inputStream.close(); } catch (IOException ignore) { }
			}
			if (this.mConnection != null) {
				try { this.mConnection.close(); } catch (IOException ignore) { }
			}
		}
	}

	/**
	 * Removes user's ad from server.
	 *
	 * @param adId
	 * @param listener
	 */
	public final void requestRemoveAd(final String adId, final ResponseListener listener) {
		this.mUrlBuffer.setLength(0);
		this.mUrlBuffer.append(this.mBaseUrl).append("removeAd.php");

		InputStream inputStream = null;

		try {
			this.mConnection = this.openConnection(this.mUrlBuffer);
			this.mConnection.setRequestMethod(HttpConnection.POST);
			this.mConnection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");

			final StringBuffer data = new StringBuffer();
			data.append("email=");
			TextUtils.urlEncode(this.mAppCore.getUserData().getEmail(), data);
			data.append("&pass=").append(this.mAppCore.getUserData().getPassword());
			data.append("&ad=").append(adId);
			this.appendCommonParams(data.append('&'));

			this.mConnection.setRequestProperty("Content-Length", Integer.toString(data.length()));

			final OutputStream outputStream = this.mConnection.openOutputStream();
			outputStream.write(data.toString().getBytes("UTF-8"));
			outputStream.close();

			if (this.mConnection.getResponseCode() != HttpConnection.HTTP_OK) {
				this.notifyError("CommEngine.requestRemoveAd() HTTP not OK", listener);
				return;
			}
			inputStream = this.mConnection.openInputStream();

			// parseSaveReply decides success. On false the error passed on is null, so the
			// listener receives no message text.
			if (this.mParser.parseSaveReply(inputStream)) {
				this.notifyListener(null, listener);
			} else {
				this.notifyError(null, listener);
			}
		} catch (IOException e) {
			this.notifyError(e.getMessage(), listener);
			if (Log.getLevel() == 1) e.printStackTrace();
		} catch (XmlPullParserException e) {
			this.notifyError(e.getMessage(), listener);
			if (Log.getLevel() == 1) e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try { inputStream.close(); } catch (IOException ignore) { }
			}
			if (this.mConnection != null) {
				try { this.mConnection.close(); } catch (IOException ignore) { }
			}
		}
	}

	/**
	 * Removes user's image from server.
	 *
	 * @param adId
	 * @param imageCode
	 * @param listener
	 */
	public final void requestRemoveImage(final String adId, final String imageCode, final ResponseListener listener) {
		this.mUrlBuffer.setLength(0);
		this.mUrlBuffer.append(this.mBaseUrl).append("removeImage.php");

		InputStream inputStream = null;

		try {
			this.mConnection = this.openConnection(this.mUrlBuffer);
			this.mConnection.setRequestMethod(HttpConnection.POST);
			this.mConnection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");

			final StringBuffer data = new StringBuffer();
			data.append("email=");
			TextUtils.urlEncode(this.mAppCore.getUserData().getEmail(), data);
			data.append("&pass=").append(this.mAppCore.getUserData().getPassword());
			data.append("&ad=").append(adId);
			data.append("&image=").append(imageCode);
			this.appendCommonParams(data.append('&'));

			this.mConnection.setRequestProperty("Content-Length", Integer.toString(data.length()));

			final OutputStream outputStream = this.mConnection.openOutputStream();
			outputStream.write(data.toString().getBytes("UTF-8"));
			outputStream.close();

			if (this.mConnection.getResponseCode() != HttpConnection.HTTP_OK) {
				this.notifyError("CommEngine.requestRemoveImage() HTTP not OK", listener);
				return;
			}
			inputStream = this.mConnection.openInputStream();

			// parseDeleteReply decides success, and a false reply yields an error with null text,
			// as in requestRemoveAd.
			if (this.mParser.parseDeleteReply(inputStream)) {
				this.notifyListener(null, listener);
			} else {
				this.notifyError(null, listener);
			}
		} catch (IOException e) {
			this.notifyError(e.getMessage(), listener);
			if (Log.getLevel() == 1) e.printStackTrace();
		} catch (XmlPullParserException e) {
			this.notifyError(e.getMessage(), listener);
			if (Log.getLevel() == 1) e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try { inputStream.close(); } catch (IOException ignore) { }
			}
			if (this.mConnection != null) {
				try { this.mConnection.close(); } catch (IOException ignore) { }
			}
		}
	}

	/**
	 * Edits user's ad on the server.
	 *
	 * @param ad
	 * @param listener
	 */
	public final void requestEditAd(final Ad ad, final ResponseListener listener) {
		// Like requestPlaceAd, this requires stored user data; without it only an error is posted
		// and no connection is opened.
		if (this.mAppCore.hasUserData()) {
			this.mUrlBuffer.setLength(0);
			this.mUrlBuffer.append(this.mBaseUrl).append("editAd.php");

			InputStream inputStream = null;

			try {
				this.mConnection = this.openConnection(this.mUrlBuffer);
				this.mConnection.setRequestMethod(HttpConnection.POST);

				final StringBuffer data = new StringBuffer();
				data.append("email=");
				TextUtils.urlEncode(this.mAppCore.getUserData().getEmail(), data);
				data.append("&pass=").append(this.mAppCore.getUserData().getPassword());
				// Unlike requestPlaceAd, the ad id is sent, while coordinates, client id and
				// language are not included.
				data.append("&ad=").append(ad.getId());
				data.append("&category=").append(ad.getCategoryId());
				data.append("&title=");
				TextUtils.urlEncode(ad.getTitle(), data);
				data.append("&text=");
				TextUtils.urlEncode(ad.getText(), data);
				data.append("&location=").append(ad.getLocationId());
				data.append("&price=").append(ad.getPrice());
				data.append("&qty=").append(ad.getQuantity());
				data.append("&currency=").append(ad.getCurrencyId());
				data.append("&cond=").append(ad.getConditionId());
				if (ad.isNegotiable()) data.append("&price_negotiable=1");
				this.appendCommonParams(data.append('&'));

				this.mConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				this.mConnection.setRequestProperty("Content-Length", Integer.toString(data.length()));

				final OutputStream outputStream = this.mConnection.openOutputStream();
				outputStream.write(data.toString().getBytes("UTF-8"));
				outputStream.close();

				if (this.mConnection.getResponseCode() != HttpConnection.HTTP_OK) {
					this.notifyError("CommEngine.requestEditAd() HTTP not OK", listener);
					return;
				}
				inputStream = this.mConnection.openInputStream();

				if (!this.mParser.parseUpdateReply(inputStream)) {
					this.notifyError("error editing ad", listener);
					return;
				}

				// On success the listener receives null, not the edited ad.
				this.notifyListener(null, listener);

			} catch (IOException e) {
				this.notifyError(e.getMessage(), listener);
				if (Log.getLevel() == 1) e.printStackTrace();
			} catch (XmlPullParserException e) {
				this.notifyError(e.getMessage(), listener);
				if (Log.getLevel() == 1) e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try { inputStream.close(); } catch (IOException ignore) { }
				}
				if (this.mConnection != null) {
					try { this.mConnection.close(); } catch (IOException ignore) { }
				}
			}
		} else {
			this.notifyError("Not logged in yet!", listener);
		}
	}

	/**
	 * Watch list.
	 *
	 * @param listener
	 */
	public final void requestWatchlist(final ResponseListener listener) {
		this.mUrlBuffer.setLength(0);
		this.mUrlBuffer.append(this.mBaseUrl).append("watchList.php");

		InputStream inputStream = null;

		try {
			this.mConnection = this.openConnection(this.mUrlBuffer);
			this.mConnection.setRequestMethod(HttpConnection.POST);
			this.mConnection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");

			final StringBuffer data = new StringBuffer();
			data.append("email=");
			TextUtils.urlEncode(this.mAppCore.getUserData().getEmail(), data);
			data.append("&pass=").append(this.mAppCore.getUserData().getPassword());
			this.appendCommonParams(data.append('&'));

			this.mConnection.setRequestProperty("Content-Length", Integer.toString(data.length()));

			final OutputStream outputStream = this.mConnection.openOutputStream();
			outputStream.write(data.toString().getBytes("UTF-8"));
			outputStream.close();

			if (this.mConnection.getResponseCode() != HttpConnection.HTTP_OK) {
				this.notifyError("CommEngine.requestWathlist() HTTP not OK", listener);
				return;
			}
			inputStream = this.mConnection.openInputStream();
			final Watch[] watches = this.mParser.parseWatchList(inputStream);
			// The parsed watches replace those held by ApplicationCore before the listener
			// receives the same array.
			this.mAppCore.setWatches(watches);
			this.notifyListener(watches, listener);

		} catch (IOException e) {
			this.notifyError(e.getMessage(), listener);
			if (Log.getLevel() == 1) e.printStackTrace();
		} catch (XmlPullParserException e) {
			this.notifyError(e.getMessage(), listener);
			if (Log.getLevel() == 1) e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try { inputStream.close(); } catch (IOException ignore) { }
			}
			if (this.mConnection != null) {
				try { this.mConnection.close(); } catch (IOException ignore) { }
			}
		}
	}

	/**
	 * Sends a watch (keyword, price range, duration and currency) for the logged-in user; without
	 * stored user data only an error is posted. The listener receives null on success.
	 */
	public final void requestPlaceWatch(final Watch watch, final ResponseListener listener)
	{
		if (this.mAppCore.hasUserData())
		{
			this.mUrlBuffer.setLength(0);
			this.mUrlBuffer.append(this.mBaseUrl).append("placeWatch.php");

			InputStream inputStream = null;

			try {
				this.mConnection = this.openConnection(this.mUrlBuffer);
				this.mConnection.setRequestMethod(HttpConnection.POST);

				final StringBuffer data = new StringBuffer();
				data.append("email=");
				TextUtils.urlEncode(this.mAppCore.getUserData().getEmail(), data);
				data.append("&pass=").append(this.mAppCore.getUserData().getPassword());
				data.append("&watch=").append(watch.getKeyword());
				data.append("&price_from=").append(watch.getPriceFrom());
				data.append("&price_to=").append(watch.getPriceTo());
				data.append("&duration=").append(String.valueOf(watch.getDuration()));
				data.append("&currency=").append(watch.getCurrencyCode());
				data.append("&client_id=").append("ibws");
				data.append("&l=").append(this.mAppCore.storage().getLanguage());
				this.appendCommonParams(data.append('&'));

				this.mConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				this.mConnection.setRequestProperty("Content-Length", Integer.toString(data.length()));

				final OutputStream outputStream = this.mConnection.openOutputStream();
				outputStream.write(data.toString().getBytes("UTF-8"));
				outputStream.close();

				if (this.mConnection.getResponseCode() != HttpConnection.HTTP_OK) {
					this.notifyError("CommEngine.requestPlaceAd() HTTP not OK", listener);
					return;
				}
				inputStream = this.mConnection.openInputStream();

				// After a 200 reply, parseSendReply decides whether the call counts as successful.
				if (!this.mParser.parseSendReply(inputStream)) {
					this.notifyError("error editing ad", listener);
					return;
				}

				this.notifyListener(null, listener);

			} catch (final IOException e) {
				this.notifyError(e.getMessage(), listener);
				e.printStackTrace();
			} catch (final XmlPullParserException e) {
				this.notifyError(e.getMessage(), listener);
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try { inputStream.close(); } catch (IOException ignore) { }
				}
				if (this.mConnection != null) {
					try { this.mConnection.close(); } catch (IOException ignore) { }
				}
			}
		} else {
			this.notifyError("Not logged in yet!", listener);
		}
	}

	/** Retrieves the server's market list. */
	public final void requestMarketList(final ResponseListener listener) {
		this.mUrlBuffer.setLength(0);
		this.mUrlBuffer.append(this.mBaseUrl).append("requestMarketList.php");

		InputStream inputStream = null;

		try {
			this.mConnection = this.openConnection(this.mUrlBuffer);
			// This is a bare GET with no body, no language and no common parameters, so the server
			// receives only the script URL.
			this.mConnection.setRequestMethod(HttpConnection.GET);

			if (this.mConnection.getResponseCode() != HttpConnection.HTTP_OK) {
				this.notifyError("CommEngine.requestMarketList() HTTP not OK", listener);
				return;
			}
			inputStream  = this.mConnection.openInputStream();
			final Pair[] markets = this.mParser.parseMarketList(inputStream);
			// The markets are cached in ApplicationCore before the listener is notified.
			this.mAppCore.setMarketList(markets);
			this.notifyListener(markets, listener);

		} catch (IOException e) {
			this.notifyError(e.getMessage(), listener);
			if (Log.getLevel() == 1) e.printStackTrace();
		} catch (XmlPullParserException e) {
			this.notifyError(e.getMessage(), listener);
			if (Log.getLevel() == 1) e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try { inputStream.close(); } catch (IOException ignore) { }
			}
			if (this.mConnection != null) {
				try { this.mConnection.close(); } catch (IOException ignore) { }
			}
		}
	}

	/** Asks the server for the current version; Version.ZERO on any failure. */
	public final Version checkForUpdates() {
		this.mUrlBuffer.setLength(0);
		this.mUrlBuffer.append(this.mBaseUrl).append("checkForUpdates.php");
		// Because this request is a GET, the common parameters go into the query string after '?'
		// instead of a body, for example
		// "checkForUpdates.php?source=ibws&platform=java&model=other".
		this.appendCommonParams(this.mUrlBuffer.append('?'));

		InputStream inputStream = null;
		try {
			this.mConnection = this.openConnection(this.mUrlBuffer);
			this.mConnection.setRequestMethod(HttpConnection.GET);
			// A fixed MIDP/CLDC profile string is sent as the User-Agent header.
			this.mConnection.setRequestProperty("User-Agent",
				"Profile/MIDP-2.0 Confirguration/CLDC-1.1");

			// A non-200 reply, an I/O error and a parse error all collapse to Version.ZERO, so a
			// caller sees the same value for every kind of failure.
			if (this.mConnection.getResponseCode() != HttpConnection.HTTP_OK) {
				return Version.ZERO;
			}
			inputStream = this.mConnection.openInputStream();
			// parseVersion finishes reading before the finally block closes the stream and
			// connection, so the returned Version is complete when the method exits.
			return this.mParser.parseVersion(inputStream);

		} catch (IOException e) {
			if (Log.getLevel() == 1) e.printStackTrace();
			return Version.ZERO;
		} catch (XmlPullParserException e) {
			if (Log.getLevel() == 1) e.printStackTrace();
			return Version.ZERO;
		} finally {
			if (inputStream != null) {
				try { inputStream.close(); } catch (IOException ignore) { }
			}
			if (this.mConnection != null) {
				try { this.mConnection.close(); } catch (IOException ignore) { }
			}
		}
	}

	/** Posts the result to the listener on the UI thread. */
	private void notifyListener(final Object result, final ResponseListener listener) {
		// Wraps this engine, the listener and the result in a SuccessNotifier and hands it to the
		// Dispatcher singleton. The result may be null, as in the remove, edit and contact calls.
		Dispatcher.getInstance().post(new SuccessNotifier(this, listener, result));
	}

	/** Posts the error to the listener on the UI thread. */
	private void notifyError(final String error, final ResponseListener listener) {
		// Follows the same route with an ErrorNotifier. The error text may be null, as when
		// requestRemoveAd gets a negative reply or an exception carries no message.
		Dispatcher.getInstance().post(new ErrorNotifier(this, listener, error));
	}

	/** Opens and returns an HTTP connection to an url. */
	private HttpConnection openConnection(final StringBuffer url) throws IOException {
		// Uses Connector's default read-write mode, which the POST requests need in order to write
		// their bodies. The downloads open their own connections with Connector.READ instead.
		return (HttpConnection) Connector.open(url.toString());
	}

	/** Appends default parameters added to all server calls. */
	private void appendCommonParams(final StringBuffer data) {
		// Writes source, platform and model in that order with no leading separator, so the caller
		// supplies '&' or '?'. A null or empty brand gives "model=other"; otherwise the brand is
		// URL encoded into the model value.
		data.append("source=").append("ibws");
		data.append("&platform=").append("java");
		data.append("&model=");
		if((mAppCore.brand!=null)&&(mAppCore.brand.length()!=0)) {
			TextUtils.urlEncode(mAppCore.brand, data);
		}
		else {
			data.append("other");
		}
	}

}
