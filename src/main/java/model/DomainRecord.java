package model;

import app.web.DomainManager;

/**
 * One domain check for the report: the domain, whether it loaded, and the app version.
 */
public final class DomainRecord {
    public DomainManager manager;
    public String version;
    public String label;
    public String url;
    public boolean flag;
}
