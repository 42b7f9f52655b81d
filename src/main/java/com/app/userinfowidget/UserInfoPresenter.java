/*
 * Keeps one `UserEditeBackB` as the working copy of the user's profile edits. `getEditDat` asks
 * the user controller for the current data, replaces the working copy with the reply, and hands it
 * to the view. Each setter writes a single field of that copy, and `refreshUserInfo` re-sends it
 * to the view. `saveUserInfo` sends the copy through `updateDetails`. Setters called before a load
 * finishes write to the blank object made in the constructor, and the loaded object then replaces
 * it, dropping those values.
 */
package com.app.userinfowidget;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.UserEditeBackB;
import com.app.ui.IView;

public class UserInfoPresenter extends Presenter
{
    /**
     * iview 界面接口
     */
    private IUserInfoView iview;
    
    /**
     * 用户控制器
     */
    private IUserController userController = null;
    
    /**
     *  是否改变过
     */
    boolean whetherChange = false;
    
    /**
     * editList 编辑列表实体类
     */
    private UserEditeBackB editList;
    
    /**
     * Creates a blank working copy so setters have a target before any load.
     */
    public UserInfoPresenter(IUserInfoView iview)
    {
        super();
        this.iview = iview;
        userController = ControllerFactory.getUserController();
        editList = new UserEditeBackB();
    }
    
    /**
     * No setup here; work starts from the view's calls.
     */
    @Override
    public void onCreate(Context arg0)
    {
        
    }
    
    @Override
    public void onDestroy()
    {
        
    }
    
    @Override
    public IView getIView()
    {
        return iview;
    }
    
    /**
     * 设置男女
     * @param i id
     */
    public void setSex(int i)
    {
        editList.setSex(i);
    }
    
    /**
     * 设置母语language
     * @param language language
     */
    public void setMotherLanguage(String language)
    {
        // Writes the `language` field. `setLanguage` writes `speaking` instead.
        editList.setLanguage(language);
        
    }
    
    /**
     * 设置国籍
     * @param country_id country_id
     */
    public void setCountry_id(int country_id)
    {
        editList.setCountry_id(country_id);
    }
    
    /**
     * 设置昵称
     * @param nickname nickname
     */
    public void setNickName(String nickname)
    {
        editList.setNickname(nickname);
    }
    
    /**
     * 设置生日
     * @param birthday birthday
     */
    public void setBirthday(String birthday)
    {
        editList.setBirthday(birthday);
        
    }
    
    /**
     * Takes an already-converted number and writes the `height` field.
     */
    public void setHeight(int parseInt)
    {
        editList.setHeight(parseInt);
    }
    
    public void setWeight(int parseInt)
    {
        editList.setWeight(parseInt);
    }
    
    /**
     * setMarriage
     * @param str str
     */
    public void setMarriage(String str)
    {
        editList.setMarriage(str);
        
    }
    
    /**
     * 设置会说的语言
     * @param str str
     */
    public void setLanguage(String str)
    {
        // Despite the name, this writes the `speaking` field, not `language`.
        editList.setSpeaking(str);
    }
    
    /**
     * 设置交友目的
     * @param str str
     */
    public void setWant(String str)
    {
        // Writes the `purpose` field.
        editList.setPurpose(str);
    }
    
    /**
     * 设置性取向
     * @param str str
     */
    public void setsexy(String str)
    {
        // Writes the `sexual_orientation` field.
        editList.setSexual_orientation(str);
    }
    
    /**
     * 设置爱好
     * @param str str
     */
    public void setLike(String str)
    {
        // Writes the `interests` field. Custom interests go through `setCustom_interests`.
        editList.setInterests(str);
    }
    
    /**
     * 设置独白
     * @param str str
     */
    public void setMonologue(String str)
    {
        editList.setMonologue(str);
    }
    
    /**
     * 设置基本信息地区
     * @param region region
     */
    public void setRegion(String region)
    {
        editList.setRegion(region);
        
    }
    
    /**
     * 设置最常住的地区
     * @param str regions
     */
    public void setOften_regions(String str)
    {
        editList.setOften_regions(str);
    }
    
    /**
     * 设置自定义爱好
     * @param str str
     */
    public void setCustom_interests(String str)
    {
        editList.setCustom_interests(str);
    }
    
    public void refreshUserInfo()
    {
        // Sends the working copy, including unsaved setter changes, not a fresh load.
        iview.setCurrUserData(editList);
    }
    
    /**
     * isOldEnough 始终返回true
     * @param i 年份
     * @return boolean
     */
    public boolean isOldEnough(int i)
    {
        return true;
    }
    
    /**
     * 获取用户编辑数据
     */
    public void getEditDat()
    {
        // Called before the request so the view can show its loading state.
        iview.startRequestData();
        userController.getEditData(new RequestDataCallback<UserEditeBackB>()
        {
            @Override
            public void dataCallback(UserEditeBackB obj)
            {
                // The result depends on the inherited `checkCallbackData`. When it fails, neither
                // success nor failure is reported, but loading still ends below.
                if (checkCallbackData(obj, false))
                {
                    if (obj.getError_code() == 0 && obj != null)
                    {
                        editList = null;
                        // From here on, setters edit the loaded object, and later saves send it.
                        editList = obj;
                        iview.setCurrUserData(obj);
                    }
                    else
                    {
                        iview.requestDataFail(obj.getError_reason());
                    }
                }
                // Runs on every callback, so the loading state always ends.
                iview.requestDataFinish();
            }
        });
    }
    
    /**
     * 保存用户信息
     */
    public void saveUserInfo()
    {
        // Sends the working copy as it is now. On success nothing is pushed back to the view.
        userController.updateDetails(editList, new RequestDataCallback<UserEditeBackB>()
        {
            @Override
            public void dataCallback(UserEditeBackB EditeBackB)
            {
                if (checkCallbackData(EditeBackB, false))
                {
                    // Success is judged by `getError()` against `ErrorNone`, while the load checks
                    // `getError_code()`.
                    if (EditeBackB.getError() != UserEditeBackB.ErrorNone)
                    {
                        iview.requestDataFail(EditeBackB.getError_reason());
                    }
                    // Inside the check, so when `checkCallbackData` fails this save does not call
                    // `requestDataFinish`.
                    iview.requestDataFinish();
                }
            }
        });
    }
    
    /**
     * 记录资料是否已经修改
     */
    public void isWhetherChange(boolean flag)
    {
        // Stored in a package-visible field, so classes in this package can read it.
        whetherChange = flag;
    }
    
    public void setIndustry(String industry)
    {
        editList.setIndustry(industry);
        
    }
    
    public void setCharacter(String character)
    {
        // Writes the `characters` field.
        editList.setCharacters(character);
        
    }
    
    public void setConstellation(String constellation)
    {
        editList.setConstellation(constellation);
    }
    
    public void setFoods(String foods)
    {
        editList.setFoods(foods);
    }
    
    public void setSports(String sports)
    {
        editList.setSports(sports);
    }
    
    public void setMusics(String musics)
    {
        editList.setMusics(musics);
    }
    
    public void setOpposites(String opposites)
    {
        editList.setOpposites(opposites);
    }
    
    //标签
    public void setCustomTags(String custom_tags)
    {
        editList.setCustom_tags(custom_tags);
    }

    public void setCustom_characters(String characters)
    {
        editList.setCustom_characters(characters);
        
    }

    public void setCustom_foods(String foods)
    {
        editList.setCustom_foods(foods);

    }

    public void setCustom_sports(String sports)
    {
        editList.setCustom_sports(sports);

    }

    public void setCustom_musics(String musics)
    {
        editList.setCustom_musics(musics);

    }

    public void setCustom_opposites(String opposites)
    {
        editList.setCustom_opposites(opposites);

    }
    
    public void setMovies(String movies)
    {
        editList.setMovies(movies);
        
    }
    
    public void setBooks(String books)
    {
        editList.setBooks(books);
        
    }
    
    /**
     * Writes the `footprints` field.
     */
    public void setFoots(String footprints)
    {
        editList.setFootprints(footprints);
        
    }

    public void setCustom_movies(String movies)
    {
        editList.setCustom_movies(movies);

    }

    public void setCustom_books(String books)
    {
        editList.setCustom_books(books);

    }

    public void setCustom_foots(String footprints)
    {
        // Writes the `custom_footprints` field.
        editList.setCustom_footprints(footprints);

    }
}
