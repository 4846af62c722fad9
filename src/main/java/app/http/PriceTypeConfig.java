package app.http;

import java.util.Arrays;
import java.util.Collection;

/**
 * 价格类型配置。0 为普通零售价，可自行修改；批发价（1）和合约价（2）由服务器给定，调整货道时不能修改，
 * 并在商品上显示价格类型名称。
 */
public class PriceTypeConfig {

    public static final Collection<Integer> noEditTypes = Arrays.asList(1, 2);
}
