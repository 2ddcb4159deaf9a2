/*
 * Builds an outgoing packet for process 510, service 10 and window 5180. The header is prepared
 * first, then one-byte serial and function-id parameters are registered. After that, each public
 * setter hands its value to JPacket's setString or setInt under a fixed parameter name.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

    public class DSO510010_SEND extends JPacket {
        /**
         * These constants are the id values written into the header in the constructor, not byte
         * sizes; processID, serviceID and windowID are encoded as unsigned words and controlIndex
         * as an unsigned byte.
         */
        private final static int PROCESS_ID_SIZE = 510;
        private final static int SERVICE_ID_SIZE = 10;
        private final static int WINDOW_ID_SIZE  = 5180;
        private final static int CONTROL_INDEX_SIZE = 0;

        private String  account;
        private String  password;
        private String  code;
        private String  sbtype;
        private String  ordertp;
        private String  ordercod;
        private int     orderqty;
        private String  orderpri;
        private String  stoppri;
        private String  dt;
        private String  regyn;
        private String  hegyn;
        private int     minqty;

        private JNSNumber _account;
        private JNSNumber _password;
        private JNSNumber _code;
        private JNSNumber _sbtype;
        private JNSNumber _ordertp;
        private JNSNumber _ordercod;
        private JNSNumber _orderqty;
        private JNSNumber _orderpri;
        private JNSNumber _stoppri;
        private JNSNumber _dt;
        private JNSNumber _regyn;
        private JNSNumber _hegyn;
        private JNSNumber _minqty;

        /**
         * initPacketHeader must run first, because the following lines write into header fields
         * that it prepares.
         */
        public DSO510010_SEND() {
            initPacketHeader();

            header.processID.          setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
            header.serviceID.          setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
            header.windowID.           setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
            header.controlIndex.       setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);


            // serial and functionID get fresh one-byte buffers and are registered as the first two
            // named parameters, each with length 1, before any setter adds order fields.
            serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_BYTE);
            functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_BYTE);

            addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_BYTE, 1);
            addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_BYTE, 1);
        }

        /**
         * Each setter passes its value straight to the inherited setString or setInt under the
         * name shown. Only setOrderqty and setMinqty go through setInt; all other order values,
         * prices included, are sent as strings.
         */
        public void setAccount(String account) {
            setString(account, "account");
        }

        public void setPassword(String password) {
            setString(password, "password");
        }

        public void setCode(String code) {
            setString(code, "code");
        }

        public void setSbtype(String sbtype) {
            setString(sbtype, "sbtype");
        }

        public void setOrdertp(String ordertp) {
            setString(ordertp, "ordertp");
        }

        public void setOrdercod(String ordercod) {
            setString(ordercod, "ordercod");
        }

        public void setOrderqty(int orderqty) {
            setInt(orderqty, "orderqty");
        }

        public void setOrderpri(String orderpri) {
            setString(orderpri, "orderpri");
        }

        public void setStoppri(String stoppri) {
            setString(stoppri, "stoppri");
        }

        public void setDt(String dt) {
            setString(dt, "dt");
        }

        public void setRegyn(String regyn) {
            setString(regyn, "regyn");
        }

        public void setHegyn(String hegyn) {
            setString(hegyn, "hegyn");
        }

        public void setMinqty(int minqty) {
            setInt(minqty, "minqty");
        }
    }
