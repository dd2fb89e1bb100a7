/*
 * Plain data holders for the user info reply: the outer object keeps code, msg and page as text
 * around one Response, and Response gathers six counts with a ThirdInfo, a UserVO and a CardInfo.
 * Values go in through constructors, setters or, for CardInfo, public fields, and come back out
 * through getters, with nothing checked or converted, so any unset field stays null. Because every
 * nested type is Serializable, the whole tree can pass through Java serialization. CardInfo can
 * also travel alone in a Parcel, rebuilt through its CREATOR.
 */
package cn.prilarix.b2b.struct.mylehu.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Reply to the user info request, with code, msg and page around one Response body. Every nested
 * type here is Serializable, and CardInfo is Parcelable as well.
 */
public class UserInfoResponse implements Serializable {
    /**
     * Status fields stay as raw strings and nothing here compares or parses them. With no
     * serialVersionUID declared, the runtime derives one from the class shape, so adding or
     * removing a field makes previously serialized bytes unreadable.
     */
    private String code;
    private String msg;
    private String page;
    /**
     * Null until it is set through the four-argument constructor or setResponse, so readers should
     * check it before calling its getters.
     */
    private Response response;

    /**
     * Leaves every field null, for code that creates the object first and fills it through
     * setters.
     */
    public UserInfoResponse() {
    }

    /**
     * Stores the four references as given, in declaration order, with no copying or checks.
     */
    public UserInfoResponse(String code, String msg, String page, Response response) {
        this.code = code;
        this.msg = msg;
        this.page = page;
        this.response = response;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getPage() {
        return page;
    }

    public Response getResponse() {
        return response;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Static nesting lets Response be created and serialized without an enclosing
     * UserInfoResponse. A non-static inner class would also pull its outer instance into
     * serialization.
     */
    public static class Response implements  Serializable{
        /**
         * Every count is a String rather than a number, so a missing count stays null and any
         * parsing or arithmetic has to be done by the code that reads it.
         */
        private String returnsCount;            // 退换货数量

        private String waitingPayCount;          // 待支付数量

        private String waitingEvaluateCount;    // 待评论数量

        private String couponCount;             // 优惠券数量

        private String waitingReceivingCount;      // 待收货数量

        private String waitingPostCount;            // 待发货数量

        /**
         * These three parts are separate objects, and each may be null regardless of the counts.
         */
        private ThirdInfo thirdInfo;
        private UserVO userVO;
        private CardInfo cardInfo;

        public Response() {
        }

        /**
         * Positional order is returns, waiting pay, waiting evaluate, coupon, waiting receiving
         * and waiting post, then thirdInfo, userVO and cardInfo. The first six are all Strings, so
         * swapping two of them still compiles but stores each count under the wrong name.
         */
        public Response(String returnsCount, String waitingPayCount, String waitingEvaluateCount,
                        String couponCount, String waitingReceivingCount, String waitingPostCount,
                        ThirdInfo thirdInfo, UserVO userVO, CardInfo cardInfo) {
            this.returnsCount = returnsCount;
            this.waitingPayCount = waitingPayCount;
            this.waitingEvaluateCount = waitingEvaluateCount;
            this.couponCount = couponCount;
            this.waitingReceivingCount = waitingReceivingCount;
            this.waitingPostCount = waitingPostCount;
            this.thirdInfo = thirdInfo;
            this.userVO = userVO;
            this.cardInfo = cardInfo;
        }

        /**
         * The getters and setters below are direct field access with no validation, arranged
         * alphabetically rather than in constructor order.
         */
        public CardInfo getCardInfo() {
            return cardInfo;
        }

        public String getCouponCount() {
            return couponCount;
        }

        public String getReturnsCount() {
            return returnsCount;
        }

        public ThirdInfo getThirdInfo() {
            return thirdInfo;
        }

        public UserVO getUserVO() {
            return userVO;
        }

        public String getWaitingEvaluateCount() {
            return waitingEvaluateCount;
        }

        public String getWaitingPayCount() {
            return waitingPayCount;
        }

        public String getWaitingPostCount() {
            return waitingPostCount;
        }

        public String getWaitingReceivingCount() {
            return waitingReceivingCount;
        }

        public void setCardInfo(CardInfo cardInfo) {
            this.cardInfo = cardInfo;
        }

        public void setCouponCount(String couponCount) {
            this.couponCount = couponCount;
        }

        public void setReturnsCount(String returnsCount) {
            this.returnsCount = returnsCount;
        }

        public void setThirdInfo(ThirdInfo thirdInfo) {
            this.thirdInfo = thirdInfo;
        }

        public void setUserVO(UserVO userVO) {
            this.userVO = userVO;
        }

        public void setWaitingEvaluateCount(String waitingEvaluateCount) {
            this.waitingEvaluateCount = waitingEvaluateCount;
        }

        public void setWaitingPayCount(String waitingPayCount) {
            this.waitingPayCount = waitingPayCount;
        }

        public void setWaitingPostCount(String waitingPostCount) {
            this.waitingPostCount = waitingPostCount;
        }

        public void setWaitingReceivingCount(String waitingReceivingCount) {
            this.waitingReceivingCount = waitingReceivingCount;
        }

    }

    /**
     * Every field is a String, including balance, integral and the sign-in day count, so this
     * class keeps no numeric range or format rule.
     */
    public static class UserVO implements Serializable {
        private String accountName;      // 开户名
        private String balance;          // 余额
        private String bankAccount;      // 银行卡账号
        private String bankName;         // 开户行名称
        private String birthday;         // 生日
        private String checkStatus;     // 认证状态
        private String integral;         // 用户积分
        /**
         * The field is exposed through getIsVip and setIsVip, whose capitalisation differs from
         * the field name, so mapping by field name gives "isvip" while mapping by accessor gives
         * "isVip".
         */
        private String isvip;
        private String licenseUrl;       // 营业执照图地址
        private String nickName;         // 昵称
        private String referrerName;     // 推荐人姓名
        private String referrerPhone;    // 推荐人电话
        private String remarks;          // 备注
        private String sex;              // 性别
        private String signday;         // 连续签到天数
        private String signdayTime;     // 最近签到时间
        private String userGrade;        // 用户等级
        private String userGradeId;      // 用户等级id
        private String userGradeName;    // 用户等级名
        private String userId;           // 用户id
        private String userName;         // 用户名称
        private String userType;
        private String userUrl;          // 用户头像地址

        public UserVO() {
        }

        /**
         * Parameter order differs from field order: isvip comes right after checkStatus, and
         * integral and nickName come after remarks. All 23 parameters are Strings, so a call
         * written in field order still compiles. In that case the seventh argument, meant for
         * integral, lands in isvip.
         */
        public UserVO(String accountName, String balance, String bankAccount, String bankName,
                      String birthday, String checkStatus, String isvip, String licenseUrl, String referrerName, String referrerPhone, String remarks, String integral,
                      String nickName, String sex, String signday, String signdayTime, String userGrade, String userGradeId, String userGradeName, String userId, String userName,
                      String userType, String userUrl) {
            this.accountName = accountName;
            this.balance = balance;
            this.bankAccount = bankAccount;
            this.bankName = bankName;
            this.birthday = birthday;
            this.checkStatus = checkStatus;
            this.isvip = isvip;
            this.licenseUrl = licenseUrl;
            this.referrerName = referrerName;
            this.referrerPhone = referrerPhone;
            this.remarks = remarks;
            this.integral = integral;
            this.nickName = nickName;
            this.sex = sex;
            this.signday = signday;
            this.signdayTime = signdayTime;
            this.userGrade = userGrade;
            this.userGradeId = userGradeId;
            this.userGradeName = userGradeName;
            this.userId = userId;
            this.userName = userName;
            this.userType = userType;
            this.userUrl = userUrl;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getBalance() {
            return balance;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBirthday() {
            return birthday;
        }
        
        public String getCheckStatus() {
            return checkStatus;
        }

        public String getIntegral() {
            return integral;
        }

        public String getIsVip() {
            return isvip;
        }

        public String getLicenseUrl() {
            return licenseUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public String getReferrerName() {
            return referrerName;
        }

        public String getReferrerPhone() {
            return referrerPhone;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getSex() {
            return sex;
        }

        public String getSignday() {
            return signday;
        }

        public String getSigndayTime() {
            return signdayTime;
        }

        public String getUserGrade() {
            return userGrade;
        }

        public String getUserGradeId() {
            return userGradeId;
        }

        public String getUserGradeName() {
            return userGradeName;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserType() {
            return userType;
        }

        public String getUserUrl() {
            return userUrl;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setBankAccount(String bankAccount) {
            this.bankAccount = bankAccount;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setCheckStatus(String checkStatus) {
            this.checkStatus = checkStatus;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public void setIsVip(String isvip) {
            this.isvip = isvip;
        }

        public void setLicenseUrl(String licenseUrl) {
            this.licenseUrl = licenseUrl;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setReferrerName(String referrerName) {
            this.referrerName = referrerName;
        }

        public void setReferrerPhone(String referrerPhone) {
            this.referrerPhone = referrerPhone;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setSignday(String signday) {
            this.signday = signday;
        }

        public void setSigndayTime(String signdayTime) {
            this.signdayTime = signdayTime;
        }

        public void setUserGrade(String userGrade) {
            this.userGrade = userGrade;
        }

        public void setUserGradeId(String userGradeId) {
            this.userGradeId = userGradeId;
        }

        public void setUserGradeName(String userGradeName) {
            this.userGradeName = userGradeName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public void setUserUrl(String userUrl) {
            this.userUrl = userUrl;
        }

     }

    /**
     * Both flags are Strings whose allowed values are not fixed here; the class only stores them.
     */
    public static class ThirdInfo implements Serializable {
        private String is_qq;     // 是否有qq绑定
        private String is_weichat; // 是否有微信绑定

        public ThirdInfo() {
        }

        /**
         * The QQ flag comes first and the WeChat flag second; both are Strings, so swapping them
         * still compiles.
         */
        public ThirdInfo(String is_qq, String is_weichat) {
     
            this.is_qq = is_qq;
            this.is_weichat = is_weichat;
        }

        public String getIs_qq() {
            return is_qq;
        }

        public String getIs_weichat() {
            return is_weichat;
        }

        public void setIs_qq(String is_qq) {
            this.is_qq = is_qq;
        }

        public void setIs_weichat(String is_weichat) {
            this.is_weichat = is_weichat;
        }
    }

    /**
     * Sent between Android components by Parcel, and also Serializable with its parent. Its fields
     * are public, so they can be set without setters.
     */
    public static class CardInfo implements Parcelable, Serializable {
        /**
         * Callers can write these public fields directly. Any new field therefore has to be added
         * by hand to writeToParcel, the Parcel constructor and toString.
         */
        public String mobilePhone;       // 手机号
        public String cardCode;          // 会员卡号码
        public String cardName;          // 会员卡
        public String gradeId;
        public String PeriodOfValidity; //有效期
        public String cardType;          // 卡类型
        public String cBalance;          // c余额
        public 	int expiryState; //是否过期
        public String iBalance;          // i余额
        public String cardState;         // 会员卡状态
        public String expiryDate;        // 过期时间
        public String memberCode;          // 会员码
        public String memberName;          // 会员名

        /**
         * Used when the public fields are filled directly afterwards; every String starts null and
         * expiryState starts at 0.
         */
        public CardInfo() {
        }

        /**
         * Reads the strings back in exactly the order writeToParcel wrote them, because a Parcel
         * keeps no field names. If the two orders drift, for example a new string written after
         * cardCode but read last, cardName and every later field receives its neighbour's value.
         */
        public CardInfo(Parcel in) {
            mobilePhone = in.readString();
            cardCode = in.readString();
            cardName = in.readString();
            gradeId = in.readString();
            PeriodOfValidity = in.readString();
            cardType = in.readString();
            cBalance = in.readString();
            iBalance = in.readString();
            cardState = in.readString();
            expiryDate = in.readString();
            memberCode = in.readString();
            memberName = in.readString();
        }

        /**
         * Builds a one-line dump of the string fields, each wrapped in single quotes, in the same
         * order as the Parcel; a null field prints as null inside the quotes.
         */
        @Override
        public String toString() {
            return "CardInfo{" +
                    "mobilePhone='" + mobilePhone + '\'' +
                    ", cardCode='" + cardCode + '\'' +
                    ", cardName='" + cardName + '\'' +
                    ", gradeId='" + gradeId + '\'' +
                    ", PeriodOfValidity='" + PeriodOfValidity + '\'' +
                    ", cardType='" + cardType + '\'' +
                    ", cBalance='" + cBalance + '\'' +
                    ", iBalance='" + iBalance + '\'' +
                    ", cardState='" + cardState + '\'' +
                    ", expiryDate='" + expiryDate + '\'' +
                    ", memberCode='" + memberCode + '\'' +
                    ", memberName='" + memberName + '\'' +
                    '}';
        }

        /**
         * Android looks up a public static final field with exactly this name when unparcelling,
         * so the name and modifiers must stay. It delegates to the Parcel constructor.
         */
        public static final Creator<CardInfo> CREATOR = new Creator<CardInfo>() {
            @Override
            public CardInfo createFromParcel(Parcel in) {
                return new CardInfo(in);
            }

            // Returns an array of the requested length filled with nulls, used when a typed array
            // of CardInfo is read from a Parcel.
            @Override
            public CardInfo[] newArray(int size) {
                return new CardInfo[size];
            }
        };

        /**
         * Zero means the parcelled contents include no file descriptors, which holds because only
         * strings are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes twelve strings in a fixed order that the Parcel constructor mirrors. Flags is
         * ignored because nothing written depends on how the object is being returned.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mobilePhone);
            dest.writeString(cardCode);
            dest.writeString(cardName);
            dest.writeString(gradeId);
            dest.writeString(PeriodOfValidity);
            dest.writeString(cardType);
            dest.writeString(cBalance);
            dest.writeString(iBalance);
            dest.writeString(cardState);
            dest.writeString(expiryDate);
            dest.writeString(memberCode);
            dest.writeString(memberName);
        }
    }
}
