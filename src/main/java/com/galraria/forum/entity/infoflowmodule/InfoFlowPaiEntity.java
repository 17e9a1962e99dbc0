/*
 * Models one post in a feed with its author, images, like state and recent replies. Like and Reply
 * are nested lists inside the post. like_num, is_liked and reply_num have setters, so code can
 * update these counts on the post in place. The nested classes mix getters and setters, so some of
 * their fields are written through setters but read as public fields.
 */
package com.galraria.forum.entity.infoflowmodule;

import java.util.List;

/**
 * 动态:发布者与内容、发布时间(秒)与图片,赞(数量、我是否赞过、赞过的人)与最新回复
 */
public class InfoFlowPaiEntity {
    public int id;
    public int user_id;
    public String content;
    public String username;
    public String avatar;
    /**
     * time is held in a long. Converting seconds to milliseconds with time * 1000 therefore stays
     * in long, whereas in int a value such as 1,600,000,000 × 1000 would overflow.
     */
    public long time;
    public List<String> images;
    public int like_num;
    /**
     * is_liked and like_num are separate fields, so code that changes one has to set the other
     * itself; nothing in this class keeps them in step.
     */
    public int is_liked;
    public int reply_num;
    public List<Like> likes;
    public List<Reply> replies;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getContent() {
        return content;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getTime() {
        return time;
    }

    public List<String> getImages() {
        return images;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public List<Like> getLikes() {
        return likes;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    /**
     * Holds a liker's id, name and avatar. Only user_id has a getter, so username and avatar are
     * read as public fields.
     */
    public static class Like {
        public int user_id;
        public String username;
        public String avatar;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * Holds a reply with its author's nickname and the nickname and id of the user it answers.
     * reward_type is an int with a setter and no getter.
     */
    public static class Reply {
        public int id;
        public String content;
        public String nickname;
        public String reply_nickname;
        public int reply_user_id;
        public int reward_type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setReply_nickname(String reply_nickname) {
            this.reply_nickname = reply_nickname;
        }

        public void setReply_user_id(int reply_user_id) {
            this.reply_user_id = reply_user_id;
        }

        public void setReward_type(int reward_type) {
            this.reward_type = reward_type;
        }
    }
}
