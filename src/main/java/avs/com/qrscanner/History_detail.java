/*
 * A plain holder whose setters store the name and date strings and whose getters hand them back;
 * both stay null until set.
 */
package avs.com.qrscanner;

/**
 * One history entry as History lists it: the scanned text and the date it was saved.
 */
public class History_detail {
    private String name;
    private String date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
