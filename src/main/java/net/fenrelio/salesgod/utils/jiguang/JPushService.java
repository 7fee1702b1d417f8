package net.fenrelio.salesgod.utils.jiguang;

import cn.jpush.android.service.JCommonService;

/**
 * 后台Jpush服务
 *
 */
public class JPushService extends JCommonService  {

}
