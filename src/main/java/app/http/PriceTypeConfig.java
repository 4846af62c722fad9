package app.http;

import java.util.Arrays;
import java.util.Collection;

/**
 * 价格类型配置。0 为普通零售价（check_wholesale_price 无 body 时商品即取 0），可自行修改；其余两类
 * （批发/餐饮在售价与合约价，见 VmChannelSearchProductActivity 的两张在售列表）由服务器给定类型和名称，
 * 调整货道时不能修改，并在商品上显示价格类型名称。
 */
public class PriceTypeConfig {

    public static final Collection<Integer> noEditTypes = Arrays.asList(1, 2);
}
