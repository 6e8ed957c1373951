// Stand-in for the maker's clover_app UpdateInfoModel (not served by any registry): the version
// answer, parsed by Gson.
package com.calvotro.clover_app.models;

public class UpdateInfoModel {
    private int version;
    private String title;
    private String desc;
    private String confirm;

    public int getVersion() {
        return version;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getConfirm() {
        return confirm;
    }
}
