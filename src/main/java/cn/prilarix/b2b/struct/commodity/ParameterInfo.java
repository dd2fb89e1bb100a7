/*
 * Value holder for one chosen option within a spec group: the option's id and display name, set
 * together by the constructor and changeable afterwards through the setters.
 */
package cn.prilarix.b2b.struct.commodity;

/**
 * 规格组中选中的规格：规格ID和名称
 */
public class ParameterInfo {
    private String childId;
    private String childName;

    public ParameterInfo(String childId, String childName) {
        this.childId = childId;
        this.childName = childName;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }
}
