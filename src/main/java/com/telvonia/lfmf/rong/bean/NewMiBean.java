/*
 * Models a full push notification payload: app and channel details, package name, sender and
 * receiver ids and names, title, content, timestamp, app data and a nested RcBean. Every field is
 * a string, including flags such as isShowPushContent and the timestamp, so callers must parse or
 * compare text themselves. RcBean repeats MiRcBean's fields but has no ext object, so this payload
 * carries no MiExtBean-style extended data.
 */
package com.telvonia.lfmf.rong.bean;

public class NewMiBean
{

  private String appId;
  private String channelType;
  private String packageName;
  private String objectName;
  private String channelId;
  private String fromUserId;
  /**
   * Null when the payload has no rc block; getRc returns it as is.
   */
  private RcBean rc;
  private String receiverUserId;
  /**
   * A string rather than a boolean, so any check must compare text; for example, "1" and "true"
   * are different values.
   */
  private String isShowPushContent;
  private String content;
  /**
   * Kept as text; this class does no numeric or date conversion.
   */
  private String timestamp;
  private String title;
  private String receiverUserName;
  /**
   * Kept as given; this class attaches no meaning to it.
   */
  private String fromUserPo;
  /**
   * A raw string that is not parsed here; if it holds structured data, the caller must decode it.
   */
  private String appData;
  /**
   * Stored apart from fromUserId; nothing in this class ties the two together.
   */
  private String fromUserName;

  public String getAppId()
  {
    return appId;
  }

  public void setAppId(String appId)
  {
    this.appId = appId;
  }

  public String getChannelType()
  {
    return channelType;
  }

  public void setChannelType(String channelType)
  {
    this.channelType = channelType;
  }

  public String getPackageName()
  {
    return packageName;
  }

  public void setPackageName(String packageName)
  {
    this.packageName = packageName;
  }

  public String getObjectName()
  {
    return objectName;
  }

  public void setObjectName(String objectName)
  {
    this.objectName = objectName;
  }

  public String getChannelId()
  {
    return channelId;
  }

  public void setChannelId(String channelId)
  {
    this.channelId = channelId;
  }

  public String getFromUserId()
  {
    return fromUserId;
  }

  public void setFromUserId(String fromUserId)
  {
    this.fromUserId = fromUserId;
  }

  public RcBean getRc()
  {
    return rc;
  }

  public void setRc(RcBean rc)
  {
    this.rc = rc;
  }

  public String getReceiverUserId()
  {
    return receiverUserId;
  }

  public void setReceiverUserId(String receiverUserId)
  {
    this.receiverUserId = receiverUserId;
  }

  public String getIsShowPushContent()
  {
    return isShowPushContent;
  }

  public void setIsShowPushContent(String isShowPushContent)
  {
    this.isShowPushContent = isShowPushContent;
  }

  public String getContent()
  {
    return content;
  }

  public void setContent(String content)
  {
    this.content = content;
  }

  public String getTimestamp()
  {
    return timestamp;
  }

  public void setTimestamp(String timestamp)
  {
    this.timestamp = timestamp;
  }

  public String getTitle()
  {
    return title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public String getReceiverUserName()
  {
    return receiverUserName;
  }

  public void setReceiverUserName(String receiverUserName)
  {
    this.receiverUserName = receiverUserName;
  }

  public String getFromUserPo()
  {
    return fromUserPo;
  }

  public void setFromUserPo(String fromUserPo)
  {
    this.fromUserPo = fromUserPo;
  }

  public String getAppData()
  {
    return appData;
  }

  public void setAppData(String appData)
  {
    this.appData = appData;
  }

  public String getFromUserName()
  {
    return fromUserName;
  }

  public void setFromUserName(String fromUserName)
  {
    this.fromUserName = fromUserName;
  }

  @Override
  public String toString()
  {
    // Lists every field in declaration order. rc prints with Object's default toString, because
    // RcBean does not override it: the class name, an @ and a hex hash code.
    return "NewMiBean{" +
        "appId='" + appId + '\'' +
        ", channelType='" + channelType + '\'' +
        ", packageName='" + packageName + '\'' +
        ", objectName='" + objectName + '\'' +
        ", channelId='" + channelId + '\'' +
        ", fromUserId='" + fromUserId + '\'' +
        ", rc=" + rc +
        ", receiverUserId='" + receiverUserId + '\'' +
        ", isShowPushContent='" + isShowPushContent + '\'' +
        ", content='" + content + '\'' +
        ", timestamp='" + timestamp + '\'' +
        ", title='" + title + '\'' +
        ", receiverUserName='" + receiverUserName + '\'' +
        ", fromUserPo='" + fromUserPo + '\'' +
        ", appData='" + appData + '\'' +
        ", fromUserName='" + fromUserName + '\'' +
        '}';
  }

  /**
   * A static nested class, so it can be created without a NewMiBean instance. Its six string
   * fields match MiRcBean's apart from ext, and all stay null until set.
   */
  public static class RcBean
  {
    private String id;
    private String sourceType;
    private String objectName;
    private String conversationType;
    private String tId;
    private String fromUserId;

    public String getId()
    {
      return id;
    }

    public void setId(String id)
    {
      this.id = id;
    }

    public String getSourceType()
    {
      return sourceType;
    }

    public void setSourceType(String sourceType)
    {
      this.sourceType = sourceType;
    }

    public String getObjectName()
    {
      return objectName;
    }

    public void setObjectName(String objectName)
    {
      this.objectName = objectName;
    }

    public String getConversationType()
    {
      return conversationType;
    }

    public void setConversationType(String conversationType)
    {
      this.conversationType = conversationType;
    }

    /**
     * Named getTId with a capital T, unlike MiRcBean's gettId.
     */
    public String getTId()
    {
      return tId;
    }

    public void setTId(String tId)
    {
      this.tId = tId;
    }

    public String getFromUserId()
    {
      return fromUserId;
    }

    public void setFromUserId(String fromUserId)
    {
      this.fromUserId = fromUserId;
    }
  }
}
