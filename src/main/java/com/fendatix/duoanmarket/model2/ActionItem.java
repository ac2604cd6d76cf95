/*
 * Holds a user id and a score. getUserId, getValue and getName all return the id, and equals and
 * hashCode look only at the id. Two items for the same user with different scores are therefore
 * equal, and a HashSet keeps only one of them.
 */
package com.fendatix.duoanmarket.model2;

/**
 * 好友列表中的一项：好友的用户ID和积分
 */
public class ActionItem {
    private String userId;

    private int score;

    public ActionItem(String userId, int score) {
        this.userId = userId;
        this.score = score;
    }

    public String getUserId() {
        return userId;
    }

    public String getValue() {
        return userId;
    }

    public String getName() {
        return userId;
    }

    public int getJifen() {
        return score;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ActionItem && userId.equals(((ActionItem) o).userId);
    }

    @Override
    public int hashCode() {
        return userId.hashCode();
    }
}
