/*
 * Holds a reverse-geocoding reply on two levels: a status, plus a ResultEntity whose pois list
 * carries each nearby place's name and address. Callers read getStatus first and only then walk
 * getResult().getPois(). Both result and pois stay null until set, so a reply missing either needs
 * a null check before iterating.
 */
package com.galraria.forum.entity.pai;

import java.util.List;

/**
 * 逆地理编码的结果:status 为 0 时 result.pois 是中心点附近的地点
 */
public class PaiLocationPoiEntity {
    private int status;
    private ResultEntity result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity {
        private List<PoisEntity> pois;

        public List<PoisEntity> getPois() {
            return pois;
        }

        public void setPois(List<PoisEntity> pois) {
            this.pois = pois;
        }

        /**
         * One place; name and addr default to null until set.
         */
        public static class PoisEntity {
            private String name, addr;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddr() {
                return addr;
            }

            public void setAddr(String addr) {
                this.addr = addr;
            }
        }
    }
}
