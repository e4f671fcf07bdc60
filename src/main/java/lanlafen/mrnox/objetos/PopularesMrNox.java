package lanlafen.mrnox.objetos;

/**
 * One popular user: the same data as a friend, with the friendship state towards the current user.
 */
public class PopularesMrNox extends MisAmigos {
}
