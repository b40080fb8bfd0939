/*
 * Models a geocoding response as a tree of plain beans: a top-level status and plus code, then a
 * list of results, each with an address, its components, a geometry with a point and a bounding
 * viewport, and type tags. Lombok @Data gives every class getters, setters, equals, hashCode and
 * toString from its fields, so callers walk the tree through accessors such as getResults() and
 * getGeometry(). Every class implements Serializable, as Java serialization needs of each object
 * it reaches in the tree.
 */
package com.evdatro.android.module.map.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class GeoCodeResult implements Serializable {

    /**
     * Lombok builds accessors from the field name as written, so this becomes getPlus_code() and
     * setPlus_code().
     */
    private PlusCodeBean plus_code;
    private String status;
    private List<ResultsBean> results;

    @Data
    public static class PlusCodeBean implements Serializable {

        private String compound_code;
        private String global_code;
    }

    @Data
    public static class ResultsBean implements Serializable {

        private String formatted_address;
        private GeometryBean geometry;
        private String place_id;
        private PlusCodeBeanX plus_code;
        private List<AddressComponentsBean> address_components;
        private List<String> types;

        @Data
        public static class GeometryBean implements Serializable {

            private LocationBean location;
            private String location_type;
            private ViewportBean viewport;

            @Data
            public static class LocationBean implements Serializable {

                private double lat;
                private double lng;
            }

            @Data
            public static class ViewportBean implements Serializable {

                private NortheastBean northeast;
                private SouthwestBean southwest;

                @Data
                public static class NortheastBean implements Serializable {

                    private double lat;
                    private double lng;
                }

                @Data
                public static class SouthwestBean implements Serializable {

                    private double lat;
                    private double lng;
                }
            }
        }

        @Data
        public static class PlusCodeBeanX implements Serializable {

            private String compound_code;
            private String global_code;
        }

        @Data
        public static class AddressComponentsBean implements Serializable {

            private String long_name;
            private String short_name;
            private List<String> types;
        }
    }
}
