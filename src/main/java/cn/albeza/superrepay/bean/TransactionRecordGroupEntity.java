/*
 * Pairs one TransactionRecordHead with the list of TransactionRecordChildEntity rows placed under
 * it, set through the constructor or the setters.
 */
package cn.albeza.superrepay.bean;

import java.util.List;

public class TransactionRecordGroupEntity {

    private TransactionRecordHead head;
    private List<TransactionRecordChildEntity> childEntityList;

    public TransactionRecordGroupEntity(TransactionRecordHead head, List<TransactionRecordChildEntity> childEntityList) {
        // Both references are stored as given, with no copy or null check, so later changes to the
        // caller's list show through getChildEntityList.
        this.head = head;
        this.childEntityList = childEntityList;
    }

    public TransactionRecordHead getHead() {
        return head;
    }

    public void setHead(TransactionRecordHead head) {
        this.head = head;
    }

    public List<TransactionRecordChildEntity> getChildEntityList() {
        return childEntityList;
    }

    public void setChildEntityList(List<TransactionRecordChildEntity> childEntityList) {
        this.childEntityList = childEntityList;
    }
}
