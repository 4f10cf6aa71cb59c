/*
 * Holds one member's account record: id, memberId, profile fields, a status code with a reason,
 * wallet strings, a share link, kefu, and integer counters along with current. Every field is
 * public and also has a getter and setter, so direct field access and the accessors have the same
 * effect. The full constructor assigns all eighteen fields, while the empty constructor leaves
 * numbers at zero and strings at null.
 */
package com.brileno.app.bean.model.db;

public class Account {

    public long id;
    public long memberId;
    public String tel;
    public String nickName;
    public String sex;

    public String image_head;

    public String reason;

    public int status;

    /**
     * Declared ahead of the other counters but passed last to the full constructor.
     */
    public int current;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }



    //钱包
    public String wallet;
    public String shareurl;
    public String wallet_password;
    public String kefu;

    /**
     * Counters are plain ints with no bounds check, so a negative value given to a setter or the
     * constructor is stored unchanged.
     */
    public int daifu;
    public int daisong;
    public int peisong;
    public int tui;
    public int notice_count;


    /**
     * Parameter order differs from field order: status comes before reason, kefu before wallet,
     * and current is last. Neighbours of the same type, such as reason and kefu or the int
     * counters, can be swapped in a positional call without any compile error, which would put
     * values in the wrong fields.
     */
    public Account(long id, long memberId, String tel, String nickName, String sex, String image_head, int status
            , String reason, String kefu, String wallet, String shareurl, String wallet_password, int daifu, int daisong,
                   int peisong, int tui, int notice_count, int current) {
        this.id = id;
        this.memberId = memberId;
        this.tel = tel;
        this.nickName = nickName;
        this.sex = sex;
        this.image_head = image_head;
        this.status = status;
        this.reason = reason;
        this.kefu = kefu;
        this.wallet = wallet;
        this.shareurl = shareurl;
        this.wallet_password = wallet_password;
        this.daifu = daifu;
        this.daisong = daisong;
        this.peisong = peisong;
        this.tui = tui;
        this.notice_count = notice_count;
        this.current = current;
    }

    /**
     * A record built this way cannot be told apart from one whose counters and status were
     * explicitly set to 0.
     */
    public Account() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getImage_head() {
        return image_head;
    }

    public void setImage_head(String image_head) {
        this.image_head = image_head;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getWallet_password() {
        return wallet_password;
    }

    public void setWallet_password(String wallet_password) {
        this.wallet_password = wallet_password;
    }

    public String getKefu() {
        return kefu;
    }

    public void setKefu(String kefu) {
        this.kefu = kefu;
    }

    public int getDaifu() {
        return daifu;
    }

    public void setDaifu(int daifu) {
        this.daifu = daifu;
    }

    public int getDaisong() {
        return daisong;
    }

    public void setDaisong(int daisong) {
        this.daisong = daisong;
    }

    public int getPeisong() {
        return peisong;
    }

    public void setPeisong(int peisong) {
        this.peisong = peisong;
    }

    public int getTui() {
        return tui;
    }

    public void setTui(int tui) {
        this.tui = tui;
    }

    public int getNotice_count() {
        return notice_count;
    }

    public void setNotice_count(int notice_count) {
        this.notice_count = notice_count;
    }
}
