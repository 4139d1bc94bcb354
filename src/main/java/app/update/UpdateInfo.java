/*
 * Holds one update decision as plain mutable fields: an int action code, a URL and tip text, all
 * three set by the constructor, plus the hasDoTask flag, which starts false and changes only
 * through its setter. No field is checked when it is set.
 */
package app.update;

public class UpdateInfo {

    public int action;

    public String url;
    public String tips;

    public boolean hasDoTask;

    public UpdateInfo(int action, String url, String tips) {
        this.action = action;
        this.url = url;
        this.tips = tips;
    }

    public int getAction() {
        return action;
    }

    public String getTips() {
        return tips;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHasDoTask() {
        return hasDoTask;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setHasDoTask(boolean hasDoTask) {
        this.hasDoTask = hasDoTask;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
