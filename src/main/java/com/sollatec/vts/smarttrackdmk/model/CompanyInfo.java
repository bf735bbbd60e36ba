package com.sollatec.vts.smarttrackdmk.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The company the user belongs to, stored in Realm.
 */
public class CompanyInfo extends RealmObject {

    @PrimaryKey
    private String companyID;

    public CompanyInfo() {
    }

    public CompanyInfo(String companyID) {
        this.companyID = companyID;
    }

    public String getCompanyID() {
        return companyID;
    }
}
