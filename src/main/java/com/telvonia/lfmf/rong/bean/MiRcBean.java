/*
 * Holds the routing block of a push message: message id, source type, object name, conversation
 * type, a tId, the sender id and a nested MiExtBean with the extended fields. The class only
 * stores values. Its toString includes ext through MiExtBean's own toString.
 */
package com.telvonia.lfmf.rong.bean;

public class MiRcBean
{

  private String id;
  private String sourceType;
  private String objectName;
  private String conversationType;
  /**
   * The accessors for this field are gettId and settId, keeping the lowercase t; NewMiBean.RcBean
   * uses getTId and setTId for the same field name.
   */
  private String tId;
  private String fromUserId;
  /**
   * Null when absent, so callers that read ext fields must check it first.
   */
  private MiExtBean ext;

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

  public String gettId()
  {
    return tId;
  }

  public void settId(String tId)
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

  public MiExtBean getExt()
  {
    return ext;
  }

  public void setExt(MiExtBean ext)
  {
    this.ext = ext;
  }

  @Override
  public String toString()
  {
    return "MiRcBean{" +
        "id='" + id + '\'' +
        ", sourceType='" + sourceType + '\'' +
        ", objectName='" + objectName + '\'' +
        ", conversationType='" + conversationType + '\'' +
        ", tId='" + tId + '\'' +
        ", fromUserId='" + fromUserId + '\'' +
        ", ext=" + ext +
        '}';
  }
}
