/*
 * Mutable tree mirroring an imcc message. messBean holds ImccBean, which holds a CommandBean with
 * the code and a RequestBean with numbers, sequence and a MessageBean of datetime and content.
 * Request.receive fills a missing msgID and datetime and sets sendStatus to "1". DbMessTransUtils
 * flattens the tree into one table row and rebuilds a full tree from each row. Nested objects
 * start null, so reading getImcc().getRequest().getMessage() needs every level set first.
 */
package chat.icloudsoft.userwebchatlib.bean;

/***
 * 描述：一条聊天消息，与 XmlTool 收发的 imcc 报文同形
 * positionFlag、msgID、imgPath、sendStatus 只存于本地（positionFlag 为 null 表示收到的消息）
 */
public class messBean {
    private ImccBean imcc;

    public ImccBean getImcc() {
        return imcc;
    }

    public void setImcc(ImccBean imcc) {
        this.imcc = imcc;
    }

    public static class ImccBean {
        private CommandBean command;
        private RequestBean request;

        public CommandBean getCommand() {
            return command;
        }

        public void setCommand(CommandBean command) {
            this.command = command;
        }

        public RequestBean getRequest() {
            return request;
        }

        public void setRequest(RequestBean request) {
            this.request = request;
        }

        public static class CommandBean {
            /**
             * Stored in the code column of the local table. Request.receive routes by the same tag
             * read from the incoming XML, not from this field.
             */
            private String code;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }
        }

        public static class RequestBean {
            /**
             * For received messages, Request.receive saves the latest non-empty value under
             * Constant.Sequence_Key.
             */
            private String sequence;
            private String hostimnumber;
            private String custimnumber;
            private MessageBean message;
            private String positionFlag;
            /**
             * Key for every update in DbMessTransUtils and the id a backpack carries.
             * Request.receive assigns a random UUID when it arrives empty.
             */
            private String msgID;
            private String imgPath;
            /**
             * judgeMessageStatusData treats only "1" as sent; every received message is stored
             * with "1".
             */
            private String sendStatus;

            public String getSequence() {
                return sequence;
            }

            public void setSequence(String sequence) {
                this.sequence = sequence;
            }

            public String getHostimnumber() {
                return hostimnumber;
            }

            public void setHostimnumber(String hostimnumber) {
                this.hostimnumber = hostimnumber;
            }

            public String getCustimnumber() {
                return custimnumber;
            }

            public void setCustimnumber(String custimnumber) {
                this.custimnumber = custimnumber;
            }

            public MessageBean getMessage() {
                return message;
            }

            public void setMessage(MessageBean message) {
                this.message = message;
            }

            /**
             * These lower-case accessor names are the ones DbMessTransUtils and Request call, so
             * renaming them means changing those callers.
             */
            public String getpositionFlag() {
                return positionFlag;
            }

            public void setpositionFlag(String positionFlag) {
                this.positionFlag = positionFlag;
            }

            public String getmsgID() {
                return msgID;
            }

            public void setmsgID(String msgID) {
                this.msgID = msgID;
            }

            public String getimgPath() {
                return imgPath;
            }

            public void setimgPath(String imgPath) {
                this.imgPath = imgPath;
            }

            public String getsendStatus() {
                return sendStatus;
            }

            public void setsendStatus(String sendStatus) {
                this.sendStatus = sendStatus;
            }

            @Override
            public String toString() {
                // Leaves out imgPath and the command code. It prints null for datetime and content
                // when message is unset instead of throwing.
                return "RequestBean{sequence=" + sequence + ", hostimnumber=" + hostimnumber + ", custimnumber=" + custimnumber
                        + ", msgID=" + msgID + ", positionFlag=" + positionFlag + ", sendStatus=" + sendStatus
                        + ", datetime=" + (message == null ? null : message.getDatetime())
                        + ", content=" + (message == null ? null : message.getContent()) + "}";
            }

            /**
             * Both fields are strings. When datetime arrives empty, Request.receive stores the
             * local clock as a 13-digit millisecond count.
             */
            public static class MessageBean {
                private String datetime;
                private String content;

                public String getDatetime() {
                    return datetime;
                }

                public void setDatetime(String datetime) {
                    this.datetime = datetime;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }
        }
    }
}
