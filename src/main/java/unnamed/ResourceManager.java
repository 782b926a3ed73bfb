package unnamed;

import java.util.Hashtable;

/**
 * The UI manager: the theme (styles by UIID) and the toolkit's own strings.
 * Theme keys: "UIID.fgColor", "UIID.bgColor" (hex rrggbb), "UIID.transparency" (0..255),
 * "UIID.padding", "UIID.margin" ("top,bottom,left,right"), "UIID.font" ("face,style,size");
 * a selected style reads "UIID.sel#fgColor" etc., a pressed one "UIID.press#..."; a key without
 * "UIID." applies to every UIID.
 */
public final class ResourceManager {
    private static ResourceManager instance = new ResourceManager();

    private Hashtable theme = new Hashtable();
    private Hashtable bundle;

    private ResourceManager() {
    }

    public static ResourceManager getInstance() {
        return instance;
    }

    public void setThemeProps(Hashtable props) {
        theme = props;
    }

    public void setResourceBundle(Hashtable bundle) {
        this.bundle = bundle;
    }

    public Hashtable getResourceBundle() {
        return bundle;
    }

    public String localize(String key, String defaultValue) {
        if (bundle != null && bundle.get(key) != null) {
            return (String) bundle.get(key);
        }
        return defaultValue;
    }

    public Style getComponentStyle(String uiid) {
        return getComponentStyle(uiid, null);
    }

    /**
     * A new Style for the UIID in the given state (null, "sel" or "press"): built-in defaults,
     * then the theme's values.
     */
    public Style getComponentStyle(String uiid, String state) {
        Style s = new Style();
        defaults(s, uiid, state);
        String prefix = state == null ? "" : state + "#";
        String v;
        if ((v = prop(uiid, prefix, "fgColor")) != null) {
            s.setFgColor(Integer.parseInt(v, 16));
        }
        if ((v = prop(uiid, prefix, "bgColor")) != null) {
            s.setBgColor(Integer.parseInt(v, 16));
        }
        if ((v = prop(uiid, prefix, "transparency")) != null) {
            s.setTransparency(Integer.parseInt(v));
        }
        if ((v = prop(uiid, prefix, "padding")) != null) {
            int[] p = ints(v);
            s.setPadding(p[0], p[1], p[2], p[3]);
        }
        if ((v = prop(uiid, prefix, "margin")) != null) {
            int[] m = ints(v);
            s.setMargin(m[0], m[1], m[2], m[3]);
        }
        if ((v = prop(uiid, prefix, "font")) != null) {
            int[] f = ints(v);
            s.setFont(Font.createFont(f[0], f[1], f[2]));
        }
        return s;
    }

    /**
     * Looks up "UIID.state#key", then "state#key" (all UIIDs); a selected or pressed style
     * takes padding, margin and font from the unselected values.
     */
    private String prop(String uiid, String prefix, String key) {
        String v = (String) theme.get(uiid + "." + prefix + key);
        if (v == null) {
            v = (String) theme.get(prefix + key);
        }
        if (v == null && prefix.length() > 0 && ("padding".equals(key) || "margin".equals(key) || "font".equals(key))) {
            v = prop(uiid, "", key);
        }
        return v;
    }

    private static int[] ints(String v) {
        int[] out = new int[4];
        int n = 0;
        int start = 0;
        while (n < 4 && start <= v.length()) {
            int end = v.indexOf(',', start);
            if (end < 0) {
                end = v.length();
            }
            out[n++] = Integer.parseInt(v.substring(start, end).trim());
            start = end + 1;
        }
        return out;
    }

    /**
     * Plain, readable defaults: black on white; focused items white on blue; title and soft-key
     * bars white on dark blue; labels and panels transparent.
     */
    private static void defaults(Style s, String uiid, String type) {
        if ("Title".equals(uiid) || "SoftButton".equals(uiid) || "DialogTitle".equals(uiid)) {
            s.setBgColor(0x1f4e79);
            s.setFgColor(0xffffff);
            s.setFont(Font.createFont(0, 1, 0));
        } else if ("Label".equals(uiid) || "Container".equals(uiid)) {
            s.setTransparency(0);
        }
        if ("sel".equals(type) && !"Title".equals(uiid) && !"SoftButton".equals(uiid)) {
            s.setBgColor(0x3366cc);
            s.setFgColor(0xffffff);
            s.setTransparency(255);
        } else if ("press".equals(type)) {
            s.setBgColor(0x99bbee);
            s.setTransparency(255);
        }
    }
}
