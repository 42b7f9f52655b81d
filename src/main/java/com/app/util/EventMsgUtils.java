package com.app.util;

/**
 * Event payload. Each constructor fills only its own fields and leaves the rest null or 0, so
 * readers must know which constructor built the event.
 */
public class EventMsgUtils {
   private String mMsg;
   private int index;
   //由于传递所使用的标志比较多，这里就弄个Object。
  private Object objectData;
  //一些需要长整型传递的工具
  private long time;
  //需要传递Json或者数组数据工具
  private Object[] str=null;
  private String[] array=null;
  /**
   * 只传一个数字
   * @param dex
   */
  public      EventMsgUtils(int dex){
	  this.index=dex;
	  }
  /**
   * 除了出数字外，还有一些其他参数
   * @param dex 
   * @param  obj
   */
   public     EventMsgUtils(int dex,Object obj){
	  
	     this.objectData=obj;
	     this.index=dex;
  
   }
   /**
    * 使用长整型
    */
  public     EventMsgUtils(long time){
	   this.time=time;
    
  }
  /**
   * 直接就传递字符串
   * @param s
   */
  public     EventMsgUtils(String s){
	  this.mMsg=s;
  }
  /**
   * 带入json结构体的Event
   * @param code
   * @param str
   */
  public EventMsgUtils(String code,Object[]str){
	  this.mMsg=code;
	  this.str=str;
  }
  /**
   * Json数组编程
   * @param str
   */
  public EventMsgUtils(Object[]str){
	  this.str=str;
	  
  }
  /**
   * Event包含了JsonArrays
   * @param str
   * @param strings
   */
  public EventMsgUtils( Object[]str, String []strings){
	  this.str=str;
	  this.array=strings;
	  
  }
  /**
   * 数据字段
   * @param array
   */
  public EventMsgUtils(String [] array){
	  this.array=array;
	  
  }

    public Object getObj(){return objectData;}

    public String getMsg(){ return mMsg;}
	  /**
	   * Returns 0 for events not built with an int, which cannot be told apart from a real index
	   * of 0.
	   */
	  public int getIndex(){ return index;}
	  public long	 getTime(){return time;}
	  public  Object[] getStr(){return str;}
	  public  String[] getArray(){return array ;}
  
}
