/*
 * Hands out the controller layer through static getters. Each getter calls the matching
 * implementation's static getInstance, so callers see only the interfaces and never construct
 * implementations themselves.
 */
package com.app.controller;

import com.app.controller.impl.ADControllerImpl;
import com.app.controller.impl.AppControllerImpl;
import com.app.controller.impl.ChatControllerImpl;
import com.app.controller.impl.ImageControllerImpl;
import com.app.controller.impl.UserControllerImpl;

/**
 * 描述:控制器生成工厂类
 */
public class ControllerFactory {

    public static IAppController getAppController() {
        return AppControllerImpl.getInstance();
    }

    public static IUserController getUserController() {
        return UserControllerImpl.getInstance();
    }

    public static IImageController getImageController() {
        return ImageControllerImpl.getInstance();
    }

    /**
     * Passes errorRes unchanged to ImageControllerImpl.getInstance(int), and that method decides
     * what the argument changes on the returned controller.
     */
    public static IImageController getImageController(int errorRes) {
        return ImageControllerImpl.getInstance(errorRes);
    }

    public static IADController getADController() {
        return ADControllerImpl.getInstance();
    }
    public static IChatController getChatController() {
        return ChatControllerImpl.getInstance();
    }

}
