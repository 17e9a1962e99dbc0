/*
 * A mutable manager-panel item that pairs an option's label with the tip line below it; unlike the
 * server entities here, it has setters.
 */
package com.galraria.forum.classify.entity;

/**
 * 管理面板的一项:名称与其下的提示
 */
public class ClassifyManagerEntity {
    private String content;
    private String tips;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
