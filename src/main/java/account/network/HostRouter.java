/*
 * Keeps a map of known hosts, each marked available or in use, and swaps an in-use host for an
 * available one. The map is seeded from the configured API URL plus three fixed hosts. Callers
 * mark hosts with markInUse, ask resolveHost for a replacement and clear all marks with
 * resetStates.
 */
package account.network;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import com.ld.sdk.account.api.AppConfig2;

/**
 * host判断，以及域名可用性判断
 */
public class HostRouter {
    // 单例模式
    private static HostRouter instance;
    
    // 域名状态
    private static final int STATE_AVAILABLE = 0;
    /**
     * Any other value also counts as not available in findAvailableHost.
     */
    private static final int STATE_IN_USE = 1;
    
    // 当前使用的Host
    private String currentHost;
    
    // 域名列表及状态
    private Map<String, Integer> hostStates = new HashMap<String, Integer>();
    
    /**
     * If the configured URL is malformed, the exception fires before any put, which leaves the map
     * empty and currentHost null.
     */
    public HostRouter() {
        // 初始化域名列表
        try {
            currentHost = new URL(AppConfig2.getInstance().getWjApiUrl()).getHost();
            hostStates.put(currentHost, STATE_AVAILABLE);
            hostStates.put("sdkuser.example", STATE_AVAILABLE);
            hostStates.put("203.0.113.10", STATE_AVAILABLE);
            hostStates.put("203.0.113.11", STATE_AVAILABLE);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    // 获取单例实例
    public static HostRouter getInstance() {
        if(instance==null){
            synchronized (HostRouter.class){
                if(instance==null){
                    instance = new HostRouter();
                }
            }
        }
        return instance;
    }
    
    // 标记域名为使用中
    public void markInUse(String host) {
        if (hostStates.containsKey(host)) {
            hostStates.put(host, STATE_IN_USE);
        }
    }

    public void addHosts(Map<String,Integer> hosts){

        // Merges only while at most two hosts are recorded, for example when the constructor left
        // the map empty. putAll overwrites the state of any keys that are already present.
        if(hostStates.size() <= 2){
            hostStates.putAll(hosts);
        }
    }
    
    // 解析Host
    public String resolveHost(String host) {
        // 检查是否为使用中的域名
        if (hostStates.containsKey(host) && hostStates.get(host) == STATE_IN_USE) {
            // 寻找第一个可用的域名
            String availableHost = findAvailableHost();
            
            // 如果找到可用域名，返回该域名
            if (availableHost != null) {
                // Only here does currentHost change, and only when the host asked for is in use
                // and a replacement exists. Otherwise the caller's own host comes back unchanged.
                currentHost = availableHost;
                return currentHost;
            }
        }
        
        // 如果当前域名不在使用中或没有可用域名，返回原Host
        return host;
    }
    
    // 寻找第一个可用的域名
    public String findAvailableHost() {
        // "First" follows HashMap iteration order, not the order in which hosts were added.
        for (String host : hostStates.keySet()) {
            if (hostStates.get(host) == STATE_AVAILABLE) {
                return host;
            }
        }
        return null;
    }
    
    // 重置所有域名状态为可用
    public void resetStates() {
        // Replacing the values of existing keys is not a structural change, so the loop can write
        // to the map while iterating over it.
        for (String host : hostStates.keySet()) {
            hostStates.put(host, STATE_AVAILABLE);
        }
    }
}
