package net.fenrelio.salesgod.network.customparse;

import java.util.List;

/**
 * 统一返回类: code 200 is success; any other code carries the reason in msg. Lists arrive in
 * pages {rows, totalRow}.
 */
public class BaseResponse<T> {

    public static final int SUCCESS_CODE = 200;

    public int code;
    public String msg;
    public T data;
    public PageBean<T> pages;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public PageBean<T> getPages() {
        return pages;
    }

    public boolean isSuccess() {
        return code == SUCCESS_CODE;
    }

    /**
     * One page of a list: the rows of this page and the number of rows in all pages.
     */
    public class PageBean<E> {
        public List<E> rows;
        public int totalRow;

        public List<E> getRows() {
            return rows;
        }

        public int getTotalRow() {
            return totalRow;
        }
    }
}
