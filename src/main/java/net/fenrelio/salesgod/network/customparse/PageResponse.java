package net.fenrelio.salesgod.network.customparse;

/**
 * The answer ResponsePageParser reads; it has the shape of BaseResponse.
 */
public class PageResponse<T> extends BaseResponse<T> {
}
