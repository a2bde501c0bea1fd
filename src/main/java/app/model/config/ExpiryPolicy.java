package app.model.config;

import app.config.model.ExpiryType;

import java.util.Calendar;

/** When the app stops working: on a fixed date, or a number of days after the first start. */
public class ExpiryPolicy {
    private ExpiryType type;
    private boolean closeOnExpiry;
    private Calendar date;
    private int days;
    private String message;

    public boolean isEnabled() {
        return type != null;
    }

    public void setType(ExpiryType type) {
        this.type = type;
    }

    public boolean isCloseOnExpiry() {
        return closeOnExpiry;
    }

    public void setStopOnExpiry(boolean closeOnExpiry) {
        this.closeOnExpiry = closeOnExpiry;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** True once now has reached the expiry date, or start plus the days. */
    public boolean isExpired(Calendar start, Calendar now) {
        Calendar limit = date;
        if (type == ExpiryType.DAYS) {
            limit = (Calendar) start.clone();
            limit.add(Calendar.DAY_OF_MONTH, days);
        }
        return limit != null && !now.before(limit);
    }
}
