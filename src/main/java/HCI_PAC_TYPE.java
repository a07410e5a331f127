/**
 * Names the four HCI packet kinds, plus HCI_NONE for none.
 */
enum HCI_PAC_TYPE {
    HCI_NONE,
    HCI_CMD,
    HCI_ACL_DATA,
    HCI_SCO_DATA,
    HCI_EVENT
};
