/*
 * Process-wide holder of the API host list, the host in use and failure counts per host; each
 * method is synchronized on the single instance. setDomains replaces the list and restarts at its
 * first entry. switchDomain steps round the list and wipes the counts.
 */
package io.bhex.sdk.config.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.bhex.sdk.utils.bean.DomainsBean;

/**
 * The API domain list, the current one, and failure counts per host (HttpUtils switches to the
 * next domain after three failures).
 */
public class BackupDomainManager {
    private static final BackupDomainManager instance = new BackupDomainManager();
    private final List<DomainsBean.domain> domains = new ArrayList<>();
    private final Map<String, Integer> failed = new HashMap<>();
    private int current;

    public static BackupDomainManager getInstance() {
        return instance;
    }

    public synchronized void setDomains(String... hostPorts) {
        domains.clear();
        for (String hostPort : hostPorts) {
            DomainsBean.domain domain = new DomainsBean.domain();
            domain.domain = hostPort;
            domains.add(domain);
        }
        current = 0;
        failed.clear();
    }

    public synchronized List<DomainsBean.domain> getDomainList() {
        // Returns a copy, so callers can't change the list outside the lock.
        return new ArrayList<>(domains);
    }

    public synchronized String getCurrentDomain() {
        return domains.get(current).domain;
    }

    public synchronized boolean isOwnCurrentDomains(String host) {
        for (DomainsBean.domain domain : domains) {
            // Only the part before ':' is compared, so an entry "h1:8080" matches the host "h1".
            if (domain.domain.split(":")[0].equals(host)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void countHostFailed(String host) {
        failed.put(host, getHostFailedCount(host) + 1);
    }

    public synchronized int getHostFailedCount(String host) {
        Integer count = failed.get(host);
        return count == null ? 0 : count;
    }

    public synchronized void clearCountHostFailed(String host) {
        failed.remove(host);
    }

    public synchronized void switchDomain() {
        // With three domains, index 2 wraps to 0. With none, % 0 throws ArithmeticException, and
        // getCurrentDomain likewise throws on an empty list.
        current = (current + 1) % domains.size();
        failed.clear();
    }
}
