/*
 * Carries the flags and visitor lists returned by the login call for the personal center page, as
 * a Form subclass. The fields are public and also have bean accessors, so code may read or write
 * either way and both touch the same value.
 */
package com.app.activity.form;

import com.app.model.form.Form;
import com.app.model.protocol.bean.VisitorB;

import java.util.List;

/**
 * 给个人中心页面提供登陆接口返回的数据
 */
public class UserFrom extends Form {
    /**
     * Both flags read as false until a setter or direct assignment changes them.
     */
    public boolean can_view_visitor;
    public boolean can_view_fans;
    /**
     * visitors and bylikes share the VisitorB element type; the setters keep the caller's list
     * reference without copying.
     */
    public List<VisitorB> visitors;
    public List<VisitorB> bylikes;

    public boolean isCan_view_visitor() {
        return can_view_visitor;
    }

    public void setCan_view_visitor(boolean can_view_visitor) {
        this.can_view_visitor = can_view_visitor;
    }

    public boolean isCan_view_fans() {
        return can_view_fans;
    }

    public void setCan_view_fans(boolean can_view_fans) {
        this.can_view_fans = can_view_fans;
    }

    public List<VisitorB> getVisitors() {
        return visitors;
    }

    public void setVisitors(List<VisitorB> visitors) {
        this.visitors = visitors;
    }

    public List<VisitorB> getBylikes() {
        return bylikes;
    }

    public void setBylikes(List<VisitorB> bylikes) {
        this.bylikes = bylikes;
    }

}
