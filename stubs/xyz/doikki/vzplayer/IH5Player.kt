// Stand-in for the vendor's vzplayer SDK (xyz.doikki.vzplayer): the H5 player handle type.
package xyz.doikki.vzplayer

interface IH5Player
