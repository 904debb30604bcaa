/*
 * Notice holder with a long id, a title and content text.
 */
package com.prinono.cloud.core.server.bean;

public class NoticeDetail {

    public long id;
    public String noticeTitle;
    public String noticeContent;
}
