package com.ixlador.web.cq2;

/**
 * The DBFlow database of the model.db tables; MyDBFlowUtil names its file after the user.
 */
public class AppDatabase {
}
