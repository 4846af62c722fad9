/*
 * Extends BaseHeadBean with a BodyBean of place, serial, url, vmCode and sparrow fields. The head
 * and its accessors come from the base class, and this class adds only the body. Reading the body
 * through getBody never yields null, because it fills in an empty body on demand.
 */
package com.melsafen.cn.datamodel.bind;

public class QueryScanFaceBean extends BaseHeadBean{

    private BodyBean body;

    /**
     * On the first call with no body set, this creates an empty BodyBean and stores it, so later
     * calls return the same instance and callers can fill its fields at once. Even after
     * setBody(null), the next call yields a fresh empty body instead of null.
     */
    public BodyBean getBody()
    {
        if (body == null)
            body = new BodyBean();
        return body;
    }

    public void setBody(BodyBean body)
    {
        this.body = body;
    }


    /**
     * A plain holder with no validation. The int fields default to 0 and the strings to null until
     * their setters run.
     */
    public static class BodyBean {

        private int sparrow;
        private String url;
        private int placeId;
        private String placeName;
        private String snIpc;
        private String snScanFace;
        private String snOperator;
        private String vmCode;

        public int getPlaceId()
        {
            return placeId;
        }

        public String getPlaceName()
        {
            return placeName;
        }

        public String getSnIpc()
        {
            return snIpc;
        }

        public String getSnOperator()
        {
            return snOperator;
        }

        public String getSnScanFace()
        {
            return snScanFace;
        }

        public int getSparrow()
        {
            return sparrow;
        }

        public String getUrl()
        {
            return url;
        }

        public String getVmCode()
        {
            return vmCode;
        }

        public void setPlaceId(int placeId)
        {
            this.placeId = placeId;
        }

        public void setPlaceName(String placeName)
        {
            this.placeName = placeName;
        }

        public void setSnIpc(String snIpc)
        {
            this.snIpc = snIpc;
        }

        public void setSnOperator(String snOperator)
        {
            this.snOperator = snOperator;
        }

        public void setSnScanFace(String snScanFace)
        {
            this.snScanFace = snScanFace;
        }

        public void setSparrow(int sparrow)
        {
            this.sparrow = sparrow;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }

        public void setVmCode(String vmCode)
        {
            this.vmCode = vmCode;
        }
    }
}
