package com.k9.snaphub.models.groups;

import com.k9.snaphub.models.users.UsersModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-persisted member entry of group groupID. The usersModel field links to a UsersModel object
 * rather than copying it.
 */
public class MembersGroupModel extends RealmObject {
    /**
     * The primary key, one stored member entry per id.
     */
    @PrimaryKey
    private int _id;
    private int groupID;
    /**
     * The member left the group, or was removed from it (Deleted).
     */
    private boolean left;
    private boolean Deleted;
    private int role;
    /**
     * Admin and role are separate fields. setAdmin does not change role, and setRole does not
     * change admin.
     */
    private boolean admin;
    private String nickname;
    /**
     * These flags belong to the member and are separate from the group's own muted flag.
     */
    private boolean muted;
    private boolean blocked;
    private UsersModel usersModel;

    /**
     * Realm needs this public no-argument constructor.
     */
    public MembersGroupModel() { }

        /**
         * Sets the member's identifier.
         * @param id The identifier of the member.
         */
        public void setMemberId(int id) {
            _id = id;
        }

        /**
         * Get the user in the group.
         * @see UsersModel
         */
        public UsersModel getUser() {
            return usersModel;
        }
        /**
         * Sets the user of this group member.
         * @param u The user in the group.
         * @see UsersModel
         */
        public void setUser(UsersModel u) { usersModel = u; }


        /**
         * Gets the member's identifier.
         */
        public int getMemberId() {
            return _id;
        }
        /**
         * Sets the member's nickname.
         * @param n The member's nickname in the group.
         */
        public void setNickname(String n) { nickname = n; }

        /**
         * Gets the member's nickname.
         */
        public String getNickname() { return nickname; }

        /**
         * Sets the member's role.
         * @param r The member's role in the group.
         */
        public void setRole(int r) { role = r; }

        /**
         * Gets the member's role.
         */
        public int getRole() { return role; }

        /**
         * Gets the user's admin status.
         */
        public boolean isAdmin() { return admin; }

        /**
         * Sets the user's admin status.
         */
        public void setAdmin(boolean a) { admin = a; }

        /**
         * Checks if the member is blocked.
         */
        public boolean isBlocked() {
            return blocked;
        }
        /**
         * Sets the current block state of the member.
         */
        public void setBlocked(boolean b) {
            blocked = b;
        }


        /**
         * Checks if the member is muted.
         */
        public boolean isMuted() {
            return muted;
        }
        /**
         * Sets the current mute state of the member.
         */
        public void setMuted(boolean m) {
            muted = m;
        }

        public int getGroupID() { return groupID; }

        public boolean isLeft() { return left; }

        public void setLeft(boolean l) { left = l; }

        public boolean isDeleted() { return Deleted; }

        public void setDeleted(boolean d) { Deleted = d; }
}
