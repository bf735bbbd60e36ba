package com.sollatec.vts.smarttrackdmk.helper;

import com.sollatec.vts.smarttrackdmk.model.Client;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the clients of an spadmin user and the one currently selected. The selected client is
 * null until one is chosen.
 */
public class ClientListHelper {

    private static ClientListHelper instance;

    private Client selectedClient;
    private List<Client> clients = new ArrayList<>();

    private ClientListHelper() {
    }

    public static ClientListHelper getInstance() {
        if (instance == null)
            instance = new ClientListHelper();
        return instance;
    }

    public Client getSelectedClient() {
        return selectedClient;
    }

    public void setSelectedClient(Client selectedClient) {
        this.selectedClient = selectedClient;
    }

    public List<Client> getClients() {
        return clients;
    }

    public void setClients(List<Client> clients) {
        this.clients = clients;
    }
}
