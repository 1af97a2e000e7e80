package com.k9.snaphub.models.groups;

import com.k9.snaphub.models.users.UsersModel;

import io.realm.RealmObject;

/**
 * Realm-persisted member entry. The user field links to a UsersModel object rather than copying
 * it.
 */
public class MembersGroupModel extends RealmObject {
    /**
     * memberId has no primary key annotation, so Realm allows duplicates.
     */
    private int memberId;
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
    private UsersModel user;

    /**
     * Realm needs this public no-argument constructor.
     */
    public MembersGroupModel() { }

        /**
         * Sets the member's identifier.
         * @param id The identifier of the member.
         */
        public void setMemberId(int id) {
            memberId = id;
        }

        /**
         * Get the user in the group.
         * @see UsersModel
         */
        public UsersModel getUser() {
            return user;
        }
        /**
         * Sets the user of this group member.
         * @param u The user in the group.
         * @see UsersModel
         */
        public void setUser(UsersModel u) { user = u; }


        /**
         * Gets the member's identifier.
         */
        public int getMemberId() {
            return memberId;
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
}
