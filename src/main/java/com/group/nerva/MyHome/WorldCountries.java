/*
 * Plain holder for a country code with its English and Arabic names, set and read through getters
 * and setters; each field starts as null until set.
 */
package com.group.nerva.MyHome;

public class WorldCountries {
    private String code;
    private String country_en;
    private String country_ar;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCountry_ar() {
        return country_ar;
    }

    public void setCountry_ar(String country_ar) {
        this.country_ar = country_ar;
    }

    public String getCountry_en() {
        return country_en;
    }

    public void setCountry_en(String country_en) {
        this.country_en = country_en;
    }
}
