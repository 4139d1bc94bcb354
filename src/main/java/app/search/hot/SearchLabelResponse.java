/*
 * Plain data holder for the hot-label reply: result wraps a list of labels, and each label carries
 * an id, a search count and a display name.
 */
package app.search.hot;

import java.util.List;

public class SearchLabelResponse {

    public SearchLabelList result;

    /**
     * Null when the reply had no result; HotLabelLoader checks this before reading the list.
     */
    public SearchLabelList getResult() {
        return result;
    }

    public void setResult(SearchLabelList result) {
        this.result = result;
    }

    public static class SearchLabelList{
        public List<SearchLabel> labels;

        /**
         * Accessor names differ from field names: getList and setList read and write labels.
         */
        public List<SearchLabel> getList() {
            return labels;
        }

        public void setList(List<SearchLabel> labels) {
            this.labels = labels;
        }
    }

    public static class SearchLabel {
        public int labelId;
        public int searchCount;

        public String searchName;

        /**
         * Backed by labelId, so the getter and setter are named getId and setId.
         */
        public int getId() {
            return labelId;
        }

        public int getSearchCount() {
            return searchCount;
        }

        public String getSearchName() {
            return searchName;
        }

        public void setId(int id) {
            this.labelId = id;
        }

        public void setSearchCount(int searchCount) {
            this.searchCount = searchCount;
        }

        public void setSearchName(String searchName) {
            this.searchName = searchName;
        }

        @Override
        public String toString() {
            // Yields text like Label{id=3, searchCount=12, searchName='abc'}.
            return "Label{" +
                    "id=" + labelId +
                    ", searchCount=" + searchCount +
                    ", searchName='" + searchName + '\'' +
                    '}';
        }


    }
}
