// Stand-in for the AMap (Gaode) search SDK class com.amap.api.services.help.InputtipsQuery: a keyword and a city.
package com.amap.api.services.help;

public class InputtipsQuery {
    final String keyword;
    final String city;
    boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    /** true: only tips in the query's city (a null city still means every city). */
    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }
}
