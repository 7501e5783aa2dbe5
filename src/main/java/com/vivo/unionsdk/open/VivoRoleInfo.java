/*
 * Immutable role data fixed at construction and only exposed as text through toString.
 */
package com.vivo.unionsdk.open;

/**
 * 角色信息
 */
public class VivoRoleInfo {
    private final String roleId;
    private final String roleLevel;
    private final String roleName;
    private final String serviceAreaId;
    private final String serviceAreaName;

    public VivoRoleInfo(String roleId, String roleLevel, String roleName, String serviceAreaId, String serviceAreaName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.serviceAreaId = serviceAreaId;
        this.serviceAreaName = serviceAreaName;
    }

    @Override
    public String toString() {
        // Joined with commas in constructor order, e.g. 1, 10, Hero, s1 and Area give
        // 1,10,Hero,s1,Area; null fields print as null.
        return roleId + "," + roleLevel + "," + roleName + "," + serviceAreaId + "," + serviceAreaName;
    }
}
