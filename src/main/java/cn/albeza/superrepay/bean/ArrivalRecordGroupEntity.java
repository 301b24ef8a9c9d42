/*
 * Pairs one ArrivalRecordHead with the list of ArrivalRecordChildEntity rows under it; the
 * constructor and setters store the given references directly.
 */
package cn.albeza.superrepay.bean;

import java.util.List;

public class ArrivalRecordGroupEntity {
    private ArrivalRecordHead head;
    private List<ArrivalRecordChildEntity> childEntityList;

    public ArrivalRecordHead getHead() {
        return head;
    }

    public void setHead(ArrivalRecordHead head) {
        this.head = head;
    }

    public List<ArrivalRecordChildEntity> getChildEntityList() {
        return childEntityList;
    }

    public void setChildEntityList(List<ArrivalRecordChildEntity> childEntityList) {
        this.childEntityList = childEntityList;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through
     * getChildEntityList. Null is accepted for either argument.
     */
    public ArrivalRecordGroupEntity(ArrivalRecordHead head, List<ArrivalRecordChildEntity> childEntityList) {
        this.head = head;
        this.childEntityList = childEntityList;
    }

    @Override
    public String toString() {
        return "ArrivalRecordGroupEntity{" +
                "head=" + head +
                ", childEntityList=" + childEntityList +
                '}';
    }
}
