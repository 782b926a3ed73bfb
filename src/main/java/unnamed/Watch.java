package unnamed;

/**
 * A server watch: a keyword alert with an optional price range, in a currency, for a number of days.
 * The id is "-1" for a watch not yet sent to the server.
 */
public final class Watch {
    private final String id;
    private String keyword;
    private String priceFrom;
    private String priceTo;
    private String currencyCode;
    private Currency currency;
    private long duration;
    private final String date;

    public Watch(String id, String keyword, String priceFrom, String priceTo, String currencyCode,
            long duration, String date) {
        this.id = id;
        this.keyword = keyword;
        this.priceFrom = priceFrom;
        this.priceTo = priceTo;
        this.currencyCode = currencyCode;
        this.duration = duration;
        this.date = date;
    }

    public final String getId() {
        return id;
    }

    public final String getKeyword() {
        return keyword;
    }

    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public final String getPriceFrom() {
        return priceFrom;
    }

    public final void setPriceFrom(String priceFrom) {
        this.priceFrom = priceFrom;
    }

    public final String getPriceTo() {
        return priceTo;
    }

    public final void setPriceTo(String priceTo) {
        this.priceTo = priceTo;
    }

    /** Null until a Currency is set; the code alone comes from the server. */
    public final Currency getCurrency() {
        return currency;
    }

    public final void setCurrency(Currency currency) {
        this.currency = currency;
        this.currencyCode = currency.getCode();
    }

    public final void setCurrency(String currencyCode) {
        this.currencyCode = currencyCode;
        this.currency = null;
    }

    public final String getCurrencyCode() {
        return currencyCode;
    }

    /** In days. */
    public final long getDuration() {
        return duration;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    /** "yyyy-MM-dd HH:mm:ss", the day the watch was placed. */
    public final String getDate() {
        return date;
    }
}
