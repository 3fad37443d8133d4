/*
 * Input-format checks for account, password, phone, email, QQ, ID card, bank card, SMS code, card
 * expiry, card check code, Chinese name and nickname characters, each built from one regex
 * constant. Every match method compiles its pattern on each call and uses matches(), so the whole
 * string must fit the pattern even when the constant has no anchors. The exception is
 * matchNickName, which uses find(). Most methods first return false for null or empty input
 * through isEmpty. matchAccount and matchPWD skip that guard and rely on their length ranges to
 * reject an empty string.
 */
package com.ixdevel.games.views.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtilImpl {
        //匹配游戏内角色名称
        public static final String REGEXP_NICK_NAME = "[/\\:*?<>$!%{}#~^&()_|\"\n\t]";
        /**
                 * 账号正则
                 */
                public static final String REGEXP_ACCOUNT = "^[a-zA-Z0-9_]{5,12}$";
                /**
                 * 密码正则
                 */
                public static final String REGEXP_PASSWORD = "^[\\S\\s]{6,20}$";
                /**
                 * 密保问题正则
                 */
                public static final String REGEXP_SECRET_QUESTION = "^(([\u4e00-\u9fa5]{1,5}))|[a-zA-Z0-9]{1,10}";

                /**
                 * 手机号正则常量
                 */

                public static final String REGEXP_MOBILE_PHONE = "^(1[0-9][0-9]|147|15[0|1|2|3|5|6|7|8|9]|18[0|1|2|5|6|7|8|9])\\d{8}$";
                /**
                 * 邮箱正则常量
                 */
                public static final String REGEXP_EMAIL = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

        /**
         * QQ号正则常量
         */
        public static final String REGEXP_QQ = "^[1-9][0-9]{4,}$";

        /**
         * 身份证正则常量
         */
        public static final String REGEXP_ID_CARD = "^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$";

                /**
                 * 银行卡正则常量
                 */
                public static final String REGEXP_BANK_CARD = "^[0-9]{16,19}$";

                /**
                 * 短信验证码正则常量
                 */
                public static final String REGEXP_SMS_CODE = "[0-9]{6}";

                /**
                 * 判断银行卡验证码有效时间
                 */
                public static final String REGEXP_VALIDATE_CARD_TIME = "[0-9]{4}";

        /**
         * 银行卡背面三位符
         */
        public static final String REGEXP_CHECK_CODE = "[0-9]{3}";

        /**
         * 中文名字
         */
        public static final String REGEXP_CHINESE_NAME = "[\u4e00-\u9fa5]{2,4}";

        private static ValidateUtilImpl instance;

        private ValidateUtilImpl() {}

                /**
                 * 获取实例.
                 *
                 * @return {ValidateUtilImpl}
                 */
                public static ValidateUtilImpl singleton() {
                        // The instance is created on the first call. Every method is static, so
                        // the instance carries no state.
                        if (instance == null) {
                                instance = new ValidateUtilImpl();
                            }
                        return instance;
                    }
        /**
         *验证游戏内角色名称正则
         */
                public static boolean matchNickName(String pNickName) {
                        Pattern p = Pattern.compile(REGEXP_NICK_NAME);
                        Matcher m = p.matcher(pNickName);
                        // find() returns true as soon as one forbidden character appears: "ab#c"
                        // returns true and "abc" returns false.
                        return m.find();
                    }
        /**
                 * 判断是否为空.
                 *
                 * @param pStr 需要判断的字符串
                 * @return {true - 字符串为空; false - 字符串不为空}
                 */
                public static boolean isEmpty(Object pStr) {
                        // Uses toString(), so a whitespace-only string such as " " counts as not
                        // empty.
                        return null == pStr || pStr.toString().length() == 0;
                    }

                /**
                 * 判断账号是否合法(5~12位)
                 *
                 * @param pAccount 账号
                 * @return {true - 合法; false - 不合法}
                 */
                public static boolean matchAccount(String pAccount) {
                        Pattern p = Pattern.compile(REGEXP_ACCOUNT);
                        Matcher m = p.matcher(pAccount);
                        // No isEmpty guard here, but "" fails the 5-to-12 length range anyway.
                        return m.matches();
                    }

                /**
                 * 判断密码是否合法(6~20位)
                 *
                 * @param pPassword 密码
                 * @return {true - 合法; false - 不合法}
                 */
                public static boolean matchPWD(String pPassword) {
                        Pattern p = Pattern.compile(REGEXP_PASSWORD);
                        Matcher m = p.matcher(pPassword);
                        return m.matches();
                    }

                /**
                 * 判断密保问题是否合法.
                 *
                 * @param pSecretQuestion 密保问题
                 * @return {true - 合法; false - 不合法}
                 */
                public static boolean matchSecretQuestion(String pSecretQuestion) {
                        // The guard returns false for null before the matcher is built.
                        if (isEmpty(pSecretQuestion)) {
                                return false;
                            }
                        Pattern p = Pattern.compile(REGEXP_SECRET_QUESTION);
                        Matcher m = p.matcher(pSecretQuestion);
                        return m.matches();
                        }

                /**
                 * 判断手机号是否合法.
                 *
                 * @param pMobilePhone 手机号
                 * @return {true - 合法; false - 不合法}
                 */
                public static boolean matchMobilePhone(String pMobilePhone) {
                        if (isEmpty(pMobilePhone)) {
                                return false;
                            }
                        Pattern p = Pattern.compile(REGEXP_MOBILE_PHONE);
                        Matcher m = p.matcher(pMobilePhone);
                        return m.matches();
                    }

                /**
                 * 判断邮箱是否合法.
                 *
                 * @param pEmail 邮箱
                 * @return {true - 合法; false - 不合法}
                 */
                public static boolean matchEmail(String pEmail) {
                        if (isEmpty(pEmail)) {
                                return false;
                            }
                        Pattern p = Pattern.compile(REGEXP_EMAIL);
                        Matcher m = p.matcher(pEmail);
                        return m.matches();
                    }

                /**
                 * 判断QQ号是否合法.
                 *
                 * @param pQQ Q号
                 * @return {true - 合法; false - 不合法}
                 */
                public static boolean matchQQ(String pQQ) {
                        if (isEmpty(pQQ)) {
                                return false;
                            }
                        Pattern p = Pattern.compile(REGEXP_QQ);
                        Matcher m = p.matcher(pQQ);
                        return m.matches();
                    }

                /**
                 * 判断身份证号是否合法.
                 *
                 * @param pIDCard 身份证
                 * @return {true - 合法; false - 不合法}
                 */
                public static boolean matchIdCard(String pIDCard) {
                        if (isEmpty(pIDCard)) {
                                return false;
                            }
                        Pattern p = Pattern.compile(REGEXP_ID_CARD);
                        Matcher m = p.matcher(pIDCard);
                        return m.matches();
                    }

                /**
                 * 判断银行卡号是否合法.
                 *
                 * @param pBankCard 银行卡号
                 * @return {true - 合法; false - 不合法}
                 */
                public static boolean matchBankCard(String pBankCard) {
                        if (isEmpty(pBankCard)) {
                                return false;
                            }
                        Pattern p = Pattern.compile(REGEXP_BANK_CARD);
                        Matcher m = p.matcher(pBankCard);
                        return m.matches();
                    }

                /**
                 * 判断短信验证码是否合法.
                 *
                 * @param pSMSCode 短信验证码
                 * @return {true - 合法; false - 不合法}
                 */
                public static boolean matchSMSCode(String pSMSCode) {
                        if (isEmpty(pSMSCode)) {
                                return false;
                            }
                        Pattern p = Pattern.compile(REGEXP_SMS_CODE);
                        Matcher m = p.matcher(pSMSCode);
                        return m.matches();
                    }

        /**
         * 判断银行卡过期日期输入是否正确
         * @param cardTime 过期日
         */
        public static boolean matchValidateCardTime(String cardTime) {
                if (isEmpty(cardTime)) {
                        return false;
                }
                Pattern p = Pattern.compile(REGEXP_VALIDATE_CARD_TIME);
                Matcher m = p.matcher(cardTime);
                return m.matches();
                }
        /**
         * 判断银行卡卡背后的三个字符是否正确
         * @param checkCode 卡背面三位字符
         */
        public static boolean matchCheckCode(String checkCode) {
                if (isEmpty(checkCode)) {
                        return false;
                }
                Pattern p = Pattern.compile(REGEXP_CHECK_CODE);
                Matcher m = p.matcher(checkCode);
                return m.matches();
                }

        /**
         * 判断中文名字是否正确
         * @param pName 用户输入的名字
         */
        public static boolean matchChineseName(String pName) {
                if (isEmpty(pName)) {
                        return false;
                }
                Pattern p = Pattern.compile(REGEXP_CHINESE_NAME);
                Matcher m = p.matcher(pName);
                return m.matches();
                }
}
