/*
 * Fixed lists of four provinces with their cities and counties, nested so that they match by
 * index. All the lists come from Arrays.asList, so they are fixed-size: set works, but add or
 * remove throws.
 */
package com.fenrarex.musicstation.util;

import java.util.Arrays;
import java.util.List;

/**
 * Provinces, their cities and the cities' counties, aligned by index: cities.get(i) belongs to
 * provinces.get(i), counties.get(i).get(j) to cities.get(i).get(j).
 */
public class DistrictHelper {

    public static final List<String> provinces = Arrays.asList("北京市", "上海市", "浙江省", "广东省");

    public static final List<List<String>> cities = Arrays.asList(
            Arrays.asList("北京市"),
            Arrays.asList("上海市"),
            Arrays.asList("杭州市", "宁波市", "温州市"),
            Arrays.asList("广州市", "深圳市"));

    /**
     * For example, provinces.get(2) is 浙江省, cities.get(2).get(1) is 宁波市, and
     * counties.get(2).get(1) lists that city's three districts.
     */
    public static final List<List<List<String>>> counties = Arrays.asList(
            Arrays.asList(
                    Arrays.asList("东城区", "西城区", "朝阳区")),
            Arrays.asList(
                    Arrays.asList("黄浦区", "徐汇区", "浦东新区")),
            Arrays.asList(
                    Arrays.asList("西湖区", "上城区", "拱墅区"),
                    Arrays.asList("海曙区", "江北区", "鄞州区"),
                    Arrays.asList("鹿城区", "龙湾区", "瓯海区")),
            Arrays.asList(
                    Arrays.asList("越秀区", "天河区", "海珠区"),
                    Arrays.asList("福田区", "罗湖区", "南山区")));
}
