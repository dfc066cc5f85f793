/*
 * Collects the hardware addresses of this machine's network interfaces as uppercase hex strings
 * joined by dashes. getMac enumerates the interfaces, skips those without an address and formats
 * each remaining address with format. Any exception is logged, and the addresses gathered up to
 * that point are returned.
 */
package com.jalvirex.workplat.util;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MacUtil {

    private static Logger logger = LoggerFactory.getLogger(MacUtil.class);

    public static List<String> getMac(){
        List<String> list = new ArrayList<>();
        try {
            //第一步：获取所有网络接口
            Enumeration<NetworkInterface> networks = NetworkInterface.getNetworkInterfaces();
            if (networks != null){
                //第二步：遍历所有的网络接口
                while (networks.hasMoreElements()){
                    NetworkInterface networkInterface = networks.nextElement();
                    // getHardwareAddress returns null when an interface has no address or it
                    // cannot be read, so such interfaces are skipped.
                    byte[] buff = networkInterface.getHardwareAddress();
                    if (buff != null && buff.length > 0){
                        String mac = format(buff);
                        list.add(mac);
                    }
                }
            }
        } catch (Exception e){
            logger.error("", e);
        }
        return list;
    }

    /**
     * 格式化 byte
     * @param macAddr
     * @return
     */
    private static String format(byte[] macAddr)    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < macAddr.length; i++)        {
            // %02X pads each byte to two hex digits and prints negative bytes unsigned (-1 becomes
            // FF). A dash follows every byte except the last. Example: 0x00, 0x1A, 0x2B gives
            // 00-1A-2B.
            sb.append(String.format("%02X%s", macAddr[i], (i < macAddr.length - 1) ? "-" : ""));
        }
        return sb.toString();
    }
}
