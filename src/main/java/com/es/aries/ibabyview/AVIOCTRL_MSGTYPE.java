/*
 * Five consecutive int constants, 0x2000 through 0x2004, serve as message-type codes; being static
 * final, they need no instance.
 */
package com.es.aries.ibabyview;

public class AVIOCTRL_MSGTYPE {
    public static final int IOTYPE_USER_IPCAM_EL_API_REQ            = 0x2000;
    public static final int IOTYPE_USER_IPCAM_EL_API_RESP           = 0x2001;
    public static final int IOTYPE_USER_IPCAM_EL_API_RESP_DATA_SIZE = 0x2002;
    public static final int IOTYPE_USER_IPCAM_EL_EVENT_START        = 0x2003;
    public static final int IOTYPE_USER_IPCAM_EL_EVENT_STOP         = 0x2004;
}
