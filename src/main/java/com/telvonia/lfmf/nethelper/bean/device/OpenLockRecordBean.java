/*
 * Holds one lock-opening record for display: who opened the lock (id, mobile, sex, photo), when,
 * by which method, with what outcome and for what reason. The three int fields default to 0 when
 * not set, and this class gives no meaning to any of their values. String fields stay null until
 * set. There is no logic beyond the accessors and a toString that lists every field.
 */
package com.telvonia.lfmf.nethelper.bean.device;

public class OpenLockRecordBean
{
  private String logId;// 用户logId
  /**
   * Kept as a preformatted string, so comparing two of these values compares text, not points in
   * time.
   */
  private String showTime;// 开锁时间
  private String unlockUserId;// 用户id
  private String unlockUserMobile;// 手机号
  /**
   * Kept as a raw int code; nothing in this class maps it to text.
   */
  private int unlockUserSex;
  private String unlockUserPhoto;//头像
  private int openType;//开门方式
  private int openStatus;//开门结果
  private String unlockReason;//原因
  
  @Override
  public String toString()
  {
    // Numeric fields print bare and strings print in single quotes, e.g. openType=0,
    // unlockReason='null' for a record that was never filled.
    return "OpenLockRecordBean{" +
        "logId='" + logId + '\'' +
        ", showTime='" + showTime + '\'' +
        ", unlockUserId='" + unlockUserId + '\'' +
        ", unlockUserMobile='" + unlockUserMobile + '\'' +
        ", unlockUserSex=" + unlockUserSex +
        ", unlockUserPhoto='" + unlockUserPhoto + '\'' +
        ", openType=" + openType +
        ", openStatus=" + openStatus +
        ", unlockReason='" + unlockReason + '\'' +
        '}';
  }
  
  public String getLogId()
  {
    return logId;
  }
  
  public void setLogId(String logId)
  {
    this.logId = logId;
  }
  
  public String getShowTime()
  {
    return showTime;
  }
  
  public void setShowTime(String showTime)
  {
    this.showTime = showTime;
  }
  
  public String getUnlockUserId()
  {
    return unlockUserId;
  }
  
  public void setUnlockUserId(String unlockUserId)
  {
    this.unlockUserId = unlockUserId;
  }
  
  public String getUnlockUserMobile()
  {
    return unlockUserMobile;
  }
  
  public void setUnlockUserMobile(String unlockUserMobile)
  {
    this.unlockUserMobile = unlockUserMobile;
  }
  
  public int getUnlockUserSex()
  {
    return unlockUserSex;
  }
  
  public void setUnlockUserSex(int unlockUserSex)
  {
    this.unlockUserSex = unlockUserSex;
  }
  
  public String getUnlockUserPhoto()
  {
    return unlockUserPhoto;
  }
  
  public void setUnlockUserPhoto(String unlockUserPhoto)
  {
    this.unlockUserPhoto = unlockUserPhoto;
  }
  
  public int getOpenType()
  {
    return openType;
  }
  
  public void setOpenType(int openType)
  {
    this.openType = openType;
  }
  
  public int getOpenStatus()
  {
    return openStatus;
  }
  
  public void setOpenStatus(int openStatus)
  {
    this.openStatus = openStatus;
  }
  
  public String getUnlockReason()
  {
    return unlockReason;
  }
  
  public void setUnlockReason(String unlockReason)
  {
    this.unlockReason = unlockReason;
  }
}
