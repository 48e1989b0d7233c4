// Stand-in for the MLW channel SDK (stubs/, see README): the role data of submitRoleData, kept by
// name.
package com.miaolewan.sdk.open;

import java.util.HashMap;

public class UserExtraData extends HashMap<String, Object> {
    public void setDataType(int v) { put("dataType", v); }

    public void setMoneyNum(int v) { put("moneyNum", v); }

    public void setRoleCreateTime(long v) { put("roleCreateTime", v); }

    public void setRoleID(String v) { put("roleID", v); }

    public void setRoleName(String v) { put("roleName", v); }

    public void setRoleLevel(String v) { put("roleLevel", v); }

    public void setRoleLevelUpTime(long v) { put("roleLevelUpTime", v); }

    public void setServerID(int v) { put("serverID", v); }

    public void setServerName(String v) { put("serverName", v); }
}
