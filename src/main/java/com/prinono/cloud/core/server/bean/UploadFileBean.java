package com.prinono.cloud.core.server.bean;

public class UploadFileBean {


    /**
     * id : 1
     * type : 头像
     * fileName : ascsdsdc
     * url : /profile/upload/avasdcsdc.png
     * size : 111kb
     * fileMD5 : AFV234WS
     * exdesc : dcsdcsdc
     */


    public int id;
    public String type;
    public String fileName;
    public String url;
    /**
     * An int here, although the sample above shows a size with units.
     */
    public int size;
    public String fileMd5;
    public String exdesc;

}
