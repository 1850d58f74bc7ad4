// Part of the stand-in for the AMap (Gaode) search SDK (no counterpart in the real SDK): the small list of
// places that the stand-in Inputtips and GeocodeSearch look up instead of AMap's servers. The list is the
// class-path resource /com/amap/api/services/places.json (file stubs/java/com/amap/api/services/places.json),
// an array of {"id", "name", "address", "city", "lat", "lng"}.
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StandInPlaces {

    public static class Place {
        public final String id;
        public final String name;
        public final String address;
        public final String city;
        public final LatLonPoint point;

        Place(String id, String name, String address, String city, LatLonPoint point) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.city = city;
            this.point = point;
        }
    }

    private static List<Place> places;

    /**
     * Places whose name contains the keyword, in list order. A null or empty city matches every city;
     * otherwise the city names must be equal once a trailing "市" is dropped ("上海" matches "上海市").
     */
    public static synchronized List<Place> find(String keyword, String city) {
        if (places == null) {
            places = load();
        }
        List<Place> found = new ArrayList<Place>();
        for (Place p : places) {
            if (keyword != null && p.name.contains(keyword)
                    && (city == null || city.isEmpty() || cityName(city).equals(cityName(p.city)))) {
                found.add(p);
            }
        }
        return found;
    }

    private static String cityName(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    private static List<Place> load() {
        InputStream in = StandInPlaces.class.getResourceAsStream("/com/amap/api/services/places.json");
        if (in == null) {
            throw new IllegalStateException("/com/amap/api/services/places.json is not on the class path");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONArray array = new JSONArray(new String(out.toByteArray(), "UTF-8"));
            List<Place> list = new ArrayList<Place>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new Place(o.getString("id"), o.getString("name"), o.getString("address"),
                        o.getString("city"), new LatLonPoint(o.getDouble("lat"), o.getDouble("lng"))));
            }
            return list;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read places.json", e);
        }
    }
}
