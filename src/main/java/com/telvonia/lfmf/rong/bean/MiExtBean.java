/*
 * Holds the extended fields of a push payload: device and sensor identifiers, a camera password, a
 * caller mobile and photo, call and push types, a send time, a title and an int random value. It
 * is the ext field of MiRcBean. Like the other beans it only stores values; missing strings stay
 * null and random defaults to 0.
 */
package com.telvonia.lfmf.rong.bean;

public class MiExtBean
{
  /**
   * The accessors are named getmId and setmId, keeping the m in the name, unlike the status beans'
   * getId.
   */
  public String getmId()
  {
    return mId;
  }

  public void setmId(String mId)
  {
    this.mId = mId;
  }

  private String mId;
  private String sensorCode;
  private String cameraPassword;
  private String deviceNumber;
  private String pushRecordId;
  private int random;
  /**
   * A string id, not a numeric status code.
   */
  private String permStatusId;
  private String mobile;
  private String photo;
  /**
   * callType and pushType are strings, so checks against them must compare text, e.g. "1" rather
   * than 1.
   */
  private String callType;
  private String pushType;
  /**
   * Kept as a string; nothing here parses it into a date.
   */
  private String sendTime;
  private String title;

  public String getSensorCode()
  {
    return sensorCode;
  }

  public void setSensorCode(String sensorCode)
  {
    this.sensorCode = sensorCode;
  }

  public String getCameraPassword()
  {
    return cameraPassword;
  }

  public void setCameraPassword(String cameraPassword)
  {
    this.cameraPassword = cameraPassword;
  }

  public String getDeviceNumber()
  {
    return deviceNumber;
  }

  public void setDeviceNumber(String deviceNumber)
  {
    this.deviceNumber = deviceNumber;
  }

  public String getPushRecordId()
  {
    return pushRecordId;
  }

  public void setPushRecordId(String pushRecordId)
  {
    this.pushRecordId = pushRecordId;
  }

  public int getRandom()
  {
    return random;
  }

  public void setRandom(int random)
  {
    this.random = random;
  }

  public String getPermStatusId()
  {
    return permStatusId;
  }

  public void setPermStatusId(String permStatusId)
  {
    this.permStatusId = permStatusId;
  }

  public String getMobile()
  {
    return mobile;
  }

  public void setMobile(String mobile)
  {
    this.mobile = mobile;
  }

  public String getPhoto()
  {
    return photo;
  }

  public void setPhoto(String photo)
  {
    this.photo = photo;
  }

  public String getCallType()
  {
    return callType;
  }

  public void setCallType(String callType)
  {
    this.callType = callType;
  }

  public String getPushType()
  {
    return pushType;
  }

  public void setPushType(String pushType)
  {
    this.pushType = pushType;
  }

  public String getSendTime()
  {
    return sendTime;
  }

  public void setSendTime(String sendTime)
  {
    this.sendTime = sendTime;
  }

  public String getTitle()
  {
    return title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  @Override
  public String toString()
  {
    // Null strings appear as 'null', and random prints as a bare number, e.g. random=0.
    return "MiExtBean{" +
        "mId='" + mId + '\'' +
        ", sensorCode='" + sensorCode + '\'' +
        ", cameraPassword='" + cameraPassword + '\'' +
        ", deviceNumber='" + deviceNumber + '\'' +
        ", pushRecordId='" + pushRecordId + '\'' +
        ", random=" + random +
        ", permStatusId='" + permStatusId + '\'' +
        ", mobile='" + mobile + '\'' +
        ", photo='" + photo + '\'' +
        ", callType='" + callType + '\'' +
        ", pushType='" + pushType + '\'' +
        ", sendTime='" + sendTime + '\'' +
        ", title='" + title + '\'' +
        '}';
  }
}
